/* Stand-in for the Yandex Mobile Ads SDK, which no registry here serves: just what the app calls, no real ads. */
package com.yandex.mobile.ads.banner;

import android.content.Context;

public class BannerAdSize {
    private static final int STICKY_HEIGHT_DP = 50;
    private final int heightDp;

    private BannerAdSize(int heightDp) {
        this.heightDp = heightDp;
    }

    /** A sticky banner spans the given width at a fixed height. */
    public static BannerAdSize stickySize(Context context, int widthDp) {
        return new BannerAdSize(STICKY_HEIGHT_DP);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }
}
