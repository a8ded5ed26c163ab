/*
 * Binds a list of image addresses to grid cells, each cell being the ImageView inflated from
 * item_wallpaper and filled by Picasso. A tap first lets the grid screen count the click and maybe
 * show an interstitial. It then starts the pager with the tapped position and the whole list, so
 * the pager can page through every image.
 */
package com.Telsalor.raccoon;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Grid cells, one image per address in list order. A tap counts towards the interstitial and opens
 * the pager at the tapped image.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    private final SecongPage secongPage;
    private final ArrayList<String> imgList;

    public RecyclerViewAdapter(SecongPage secongPage, ArrayList<String> imgList) {
        this.secongPage = secongPage;
        this.imgList = imgList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpaper, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Picasso.with(secongPage).load(imgList.get(position)).into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                secongPage.showInterstitial();
                Intent intent = new Intent(secongPage, WallpaerPagerActivity.class);
                // getAdapterPosition is read at click time rather than using the bound position,
                // so the pager opens at the cell's current place even if items moved after
                // binding.
                intent.putExtra("pos", holder.getAdapterPosition());
                intent.putStringArrayListExtra("list", imgList);
                secongPage.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return imgList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            // The item layout's root must itself be an ImageView, or this cast throws.
            imageView = (ImageView) itemView;
        }
    }
}
