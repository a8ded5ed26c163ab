/* Stand-in for the Yandex Mobile Ads SDK, which no registry here serves: just what the app calls, no real ads. */
package com.yandex.mobile.ads.interstitial;

import android.content.Context;
import android.os.Handler;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;

public class InterstitialAdLoader {
    private final Handler handler;
    private InterstitialAdLoadListener listener;

    public InterstitialAdLoader(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public void setAdLoadListener(InterstitialAdLoadListener listener) {
        this.listener = listener;
    }

    /** Answers later on the main thread, as a network load would. */
    public void loadAd(AdRequestConfiguration configuration) {
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            String adUnitId = configuration.getAdUnitId();
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdFailedToLoad(new AdRequestError("No ad unit id set"));
            } else {
                listener.onAdLoaded(new InterstitialAd());
            }
        });
    }
}
