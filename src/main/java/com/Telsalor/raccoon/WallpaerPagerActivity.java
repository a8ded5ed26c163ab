/*
 * Shows the images whose URLs arrive in the intent as a swipeable pager that opens at a chosen
 * position, with a sticky Yandex banner at the bottom, a store-page button and a back button.
 * onCreate reads the extras, builds the pager and delays the banner load until the ad container
 * has its width. onDestroy releases the banner. Ad sizing and loading follow the same steps as in
 * SecongPage.
 */
package com.Telsalor.raccoon;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.Telsalor.raccoon.databinding.ActivityWallpaerPagerBinding;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

import java.util.ArrayList;

public class WallpaerPagerActivity  extends AppCompatActivity {
    /**
     * Start page index, read from the "pos" extra; it is 0 when that extra is absent.
     */
    int pos;
    /**
     * Replaced by the "list" extra in onCreate. getStringArrayListExtra gives null when that extra
     * is missing, so in that case the pager gets null rather than this empty list.
     */
    ArrayList<String> allImageList = new ArrayList<String>();

    private ActivityWallpaerPagerBinding mBinding;
    private BannerAdView mediation_banner_yandex = null;

    public WallpaerPagerActivity() {
        super(R.layout.activity_wallpaer_pager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = ActivityWallpaerPagerBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        //draw behind the system bars and pad the views by their insets
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        // Same inset handling as SecongPage: top padding goes on the top text, bottom padding on
        // the frame, and the insets are passed on unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(mBinding.getRoot(), (v, windowInsets) -> {
            Insets systemBar = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());

            mBinding.textMore2.setPadding(0, systemBar.top, 0, 0);
            mBinding.frame2.setPadding(0, 0, 0, systemBar.bottom);

            return windowInsets;
        });


        mBinding.adContainerView.getViewTreeObserver()
            .addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Runs once: the listener is removed before loading, so later layout
                        // passes do not load another banner.
                        mBinding.adContainerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        mediation_banner_yandex = loadBannerAd(getAdSize());
                    }
                });


        //set view as large as ad space even before ad loads
        mBinding.spaceAdFullWallpaper.getLayoutParams().height = getAdSize().getHeightInPixels(this);
        // Reserves the banner height, sized from the screen width, before the ad exists, so the
        // content does not shift when the ad loads.
        mBinding.spaceAdFullWallpaper.requestLayout();

        pos = getIntent().getIntExtra("pos",0);
        allImageList = getIntent().getStringArrayListExtra("list");

        PagerAdapter pagerAdapter=new PagerAdapter(this,allImageList);
        mBinding.viewPager.setAdapter(pagerAdapter);

        // Called after setAdapter, because the pager can only move to a page that its adapter
        // reports.
        mBinding.viewPager.setCurrentItem(pos);


        mBinding.textButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the store page in the store app; if that app is missing, it opens the page
                // again without the package restriction.
                Intent intent=new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
                intent.setPackage("com.android.vending");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    intent.setPackage(null);
                    startActivity(intent);
                }
            }
        });

        mBinding.linerImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts like the system back action, which normally finishes this screen and
                // returns to the one that started it.
                onBackPressed();
            }
        });
    }

    /**
     * Destroys the banner; this screen holds no interstitial loader.
     */
    @Override
    protected void onDestroy() {
        if (mediation_banner_yandex != null) {
            mediation_banner_yandex.destroy();
        }
        super.onDestroy();
    }


    /**
     * Width in px divided by density gives dp; for example, 720 px at density 2.0 is 360 dp. A
     * width of 0 before layout falls back to the screen width.
     */
    private BannerAdSize getAdSize() {
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();

        float widthPixels = mBinding.adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width
        if (widthPixels == 0)
        {
            widthPixels = outMetrics.widthPixels;
        }

        float density = outMetrics.density;
        int adWidth = Math.round(widthPixels / density);

        return BannerAdSize.stickySize(this, adWidth);
    }

    /**
     * Reuses the layout's banner view. Size and unit id are set before loadAd, and the returned
     * view is the one onDestroy later destroys.
     */
    private BannerAdView loadBannerAd(BannerAdSize adSize) {
        BannerAdView mBannerAdView = mBinding.adContainerView;

        mBannerAdView.setAdSize(adSize);

        mBannerAdView.setAdUnitId(getResources().getString(R.string.Banner_Ad_Unit_ID));

        mBannerAdView.setBannerAdEventListener(new BannerAdEventListener() {
            @Override
            public void onAdLoaded() {
                // Destroy the banner if the activity is already gone.
                if (isDestroyed())
                {
                    // A banner that finishes loading after the activity is destroyed is destroyed
                    // here instead of kept.
                    if (mediation_banner_yandex != null)
                    {
                        mediation_banner_yandex.destroy();
                    }
                    return;
                }

            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
                // Ad failed to load.
            }

            @Override
            public void onAdClicked() {
                // Called when a click is recorded for an ad.
            }

            @Override
            public void onLeftApplication() {
                // Called when user is about to leave application as a result of clicking on the ad.
            }

            @Override
            public void onReturnedToApplication() {
                // Called when user returned to application after click.
            }

            @Override
            public void onImpression(ImpressionData impressionData) {
                // Called when an impression is recorded for an ad.
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();

        mBannerAdView.loadAd(adRequest);

        return mBannerAdView;
    }
}
