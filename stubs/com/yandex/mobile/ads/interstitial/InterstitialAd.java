/* Stand-in for the Yandex Mobile Ads SDK, which no registry here serves: just what the app calls, no real ads. */
package com.yandex.mobile.ads.interstitial;

import android.app.Activity;
import android.app.AlertDialog;

/** Shows a plain placeholder ad that the user closes. */
public class InterstitialAd {

    public void show(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("Ad")
                .setPositiveButton("Close", null)
                .show();
    }
}
