/* Stand-in for the Yandex Mobile Ads SDK, which no registry here serves: just what the app calls, no real ads. */
package com.yandex.mobile.ads.common;

public class ImpressionData {
}
