/*
 * Shows a two-column grid of 72 raccoon image URLs, a sticky Yandex banner at the bottom, a
 * rate-app prompt, and buttons that open the developer's store page or the info screen. onCreate
 * wires all of these up. The banner loads only after the ad container has been laid out, so its
 * real width is known. Interstitial ads live in static fields of MainActivity, which this activity
 * shares with that class: showInterstitial shows the stored ad on every second call, then
 * reloadInterstitialAds and loadInterstitialAd build a new loader whose listener stores the next
 * ad. onDestroy releases the banner and the shared loader.
 */
package com.Telsalor.raccoon;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.Telsalor.raccoon.databinding.ActivitySecongPageBinding;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.util.ArrayList;

public class SecongPage extends AppCompatActivity {

    /**
     * Image URLs in grid order, filled once in onCreate with 72 entries and then handed to the
     * grid adapter.
     */
    ArrayList<String> imgArrylist = new ArrayList<String>();
    private ActivitySecongPageBinding mBinding;
    /**
     * Banner view returned by loadBannerAd, kept so that onDestroy and the load callback can
     * destroy it; it stays null until the first global layout pass has run.
     */
    private BannerAdView mediation_banner_yandex = null;

    public SecongPage() {
        super(R.layout.activity_wallpaer_pager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = ActivitySecongPageBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());


        //draw behind the system bars and pad the views by their insets
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        // Returning windowInsets unconsumed lets child views still see the same insets. Only the
        // top text gets top padding and only the bottom frame gets bottom padding; for example, a
        // 24 px status bar and a 48 px navigation bar give 24 above the text and 48 below the
        // frame.
        ViewCompat.setOnApplyWindowInsetsListener(mBinding.getRoot(), (v, windowInsets) -> {
            Insets systemBar = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());

            mBinding.textMore1.setPadding(0, systemBar.top, 0, 0);
            mBinding.frame1.setPadding(0, 0, 0, systemBar.bottom);

            return windowInsets;
        });


        // The container has width 0 until it is laid out, so the banner is loaded from the first
        // global layout callback, when getAdSize can read the real width.
        mBinding.adContainerView.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Removed first so the banner loads only once, because global
                                // layout fires again on every later layout pass.
                                mBinding.adContainerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                mediation_banner_yandex = loadBannerAd(getAdSize());
                            }
                        });

        //set view as large as ad space even before ad loads
        mBinding.SpaceAdsSecondPage.getLayoutParams().height = getAdSize().getHeightInPixels(this);
        // The container is not laid out yet at this point, so getAdSize falls back to the screen
        // width here. requestLayout is needed because changing the params height alone does not
        // remeasure the view.
        mBinding.SpaceAdsSecondPage.requestLayout();


        // monitor records this launch and must run before showRateDialogIfMeetsConditions. With
        // these settings the dialog can appear from the third launch with no wait after install,
        // and after Later it may come back one day on; the pressed button index is only logged.
        AppRate.with(this)
                .setInstallDays(0)
                .setLaunchTimes(3)
                .setRemindInterval(1)
                .setShowLaterButton(true)
                .setDebug(false)
                .setOnClickButtonListener(new OnClickButtonListener() { // callback listener.
                    @Override
                    public void onClickButton(int which) {
                        Log.d(SecongPage.class.getName(), Integer.toString(which));
                    }
                })
                .monitor();

        // Show a dialog if meets conditions
        AppRate.showRateDialogIfMeetsConditions(this);

        mBinding.textGoMarketSecondPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // setPackage limits the intent to the Play Store app. If that app is absent,
                    // no activity matches, so the page opens without the package, in a browser.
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
        
        // Opens InfoPage on top of this activity, which stays in the back stack.
        mBinding.PrivacyClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(SecongPage.this, InfoPage.class);
                startActivity(intent);
            }
        });

        //add list
        imgArrylist.add("https://images.example/raccoon/raccoon1.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon2.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon3.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon4.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon5.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon6.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon7.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon8.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon9.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon10.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon11.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon12.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon13.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon14.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon15.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon16.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon17.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon18.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon19.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon20.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon21.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon22.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon23.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon24.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon25.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon26.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon27.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon28.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon29.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon30.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon31.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon32.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon33.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon34.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon35.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon36.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon37.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon38.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon39.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon40.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon41.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon42.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon43.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon44.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon45.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon46.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon47.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon48.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon49.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon50.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon51.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon52.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon53.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon54.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon55.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon56.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon57.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon58.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon59.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon60.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon61.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon62.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon63.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon64.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon65.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon66.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon67.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon68.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon69.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon70.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon71.jpg");
        imgArrylist.add("https://images.example/raccoon/raccoon72.jpg");


        // Two columns, so the 72 URLs fill 36 rows; the adapter is attached only after the list is
        // complete.
        mBinding.rcvMain.setLayoutManager(new GridLayoutManager(this, 2));
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(this, imgArrylist);
        mBinding.rcvMain.setAdapter(adapter);


    }

    /**
     * Destroys the banner, then detaches the listener from the shared interstitial loader and
     * clears it, so a late load result no longer reaches this activity's listener. The loader is
     * static, so clearing it here also clears it for MainActivity.
     */
    @Override
    protected void onDestroy() {
        if (mediation_banner_yandex != null) {
            mediation_banner_yandex.destroy();
        }
        if (MainActivity.mInterstitialAdLoader != null) {
            MainActivity.mInterstitialAdLoader.setAdLoadListener(null);
            MainActivity.mInterstitialAdLoader = null;
        }
        super.onDestroy();
    }

    /**
     * Counts calls in the static MainActivity.clickCounterAd and acts only on even counts: counts
     * 1 and 3 do nothing, while 2 and 4 show the stored interstitial if one exists and start
     * loading the next. The reload runs even when no ad was stored. After int overflow the count
     * turns negative, but odd values then give -1, not 0, so the every-second-call pattern holds.
     */
    public void showInterstitial()
    {
        MainActivity.clickCounterAd++;
        if(MainActivity.clickCounterAd%2 == 0)
        {
            if (MainActivity.mInterstitialAd != null) {
                MainActivity.mInterstitialAd.show(SecongPage.this);
            }
            reloadInterstitialAds();
        }
    }

    /**
     * Builds a fresh loader tied to this activity and stores it in
     * MainActivity.mInterstitialAdLoader, replacing any previous one. The listener is set before
     * loading starts so the result is not missed. A loaded ad goes into
     * MainActivity.mInterstitialAd, where the next even call of showInterstitial finds it; a
     * failed load only logs and leaves the stored ad as it was.
     */
    public void reloadInterstitialAds() {
        // Skipped for a destroyed activity, which would otherwise become the new loader's context.
        if (!this.isDestroyed()) {
            MainActivity.mInterstitialAdLoader = new InterstitialAdLoader(this);


            MainActivity.mInterstitialAdLoader.setAdLoadListener(new InterstitialAdLoadListener() {
                @Override
                public void onAdLoaded(final InterstitialAd interstitialAd) {
                    // The ad was loaded successfully. Now you can show loaded ad.


                    MainActivity.mInterstitialAd = interstitialAd;

                    Log.e("CheckAds", "InterstitialAD is loaded on SecongPage");
                }

                @Override
                public void onAdFailedToLoad(final AdRequestError error) {
                    // Ad failed to load with AdRequestError.
                    Log.e("CheckAds", "Failed to load interstitial ad: " + error.getDescription());
                }
            });

            // Now that the loader is set up, start loading the ad
            loadInterstitialAd();
        } else {
            Log.e("CheckAds", "SecongPage is destroyed, not loading the interstitial ad");
        }
    }



    /**
     * Does nothing when the shared loader is null, as it is after onDestroy clears it. Otherwise
     * it requests an interstitial for the unit id held in the string resource, and the result goes
     * to whichever listener is set on that loader.
     */
    public void loadInterstitialAd() {
        if (MainActivity.mInterstitialAdLoader != null){
            final AdRequestConfiguration adRequestConfiguration =
                    new AdRequestConfiguration.Builder(getResources().getString(R.string.Interstitial_Ad_Unit_ID))
                            .build();

            MainActivity.mInterstitialAdLoader.loadAd(adRequestConfiguration);
        }
    }



    /**
     * Converts the container width from pixels to dp for the sticky banner size, and falls back to
     * the screen width when the container is not laid out yet. Example: 1080 px at density 2.75
     * gives 1080 / 2.75 = 392.7, which rounds to 393 dp.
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
     * Configures the layout's own banner view with size, unit id and listener, then starts the
     * request, and returns that same view rather than a new one. Size and unit id are set before
     * loadAd because the request uses them.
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
                    // A load can finish after the activity is destroyed; in that case the banner
                    // is destroyed here as well, whether or not onDestroy already did so.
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

        // A plain request with no extra options set.
        AdRequest adRequest = new AdRequest.Builder().build();

        mBannerAdView.loadAd(adRequest);

        return mBannerAdView;
    }
}
