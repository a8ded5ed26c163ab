/*
 * Backs a ViewPager with one ImageView per image address. The pager asks getCount for the page
 * total, and instantiateItem builds a page view, adds it to the container and starts a Picasso
 * load into it. destroyItem later removes that same view when the pager drops the page. The view
 * itself serves as the page key, which isViewFromObject matches by identity.
 */
package com.Telsalor.raccoon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/** One full-screen image a page, in list order. */
public class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    private final Context context;
    private final ArrayList<String> imgList;

    public PagerAdapter(Context context, ArrayList<String> imgList) {
        this.context = context;
        this.imgList = imgList;
    }

    @Override
    public int getCount() {
        return imgList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // Center crop fills the whole page, cutting the image's edges rather than leaving empty
        // bands.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(0xFFD0D0D0);
        // The background color set above shows through until Picasso puts the image in.
        Picasso.with(context).load(imgList.get(position)).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
