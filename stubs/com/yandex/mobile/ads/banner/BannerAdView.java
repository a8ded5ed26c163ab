/* Stand-in for the Yandex Mobile Ads SDK, which no registry here serves: just what the app calls, no real ads. */
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

/** Empty until a load succeeds, then a solid placeholder with the word "Ad". */
public class BannerAdView extends TextView {
    private String adUnitId;
    private BannerAdEventListener listener;

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setAdSize(BannerAdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    /** Answers later on the main thread, as a network load would. */
    public void loadAd(AdRequest adRequest) {
        post(() -> {
            if (listener == null) {
                return;
            }
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdFailedToLoad(new AdRequestError("No ad unit id set"));
                return;
            }
            setBackgroundColor(0xFFFFC107);
            setTextColor(0xFF000000);
            setText("Ad");
            listener.onAdLoaded();
        });
    }

    public void destroy() {
        listener = null;
        setText(null);
        setBackground(null);
    }
}
