/* Stand-in for Google Mobile Ads' interstitial ad, whose ad service can't be had here. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        answerLoad(adUnitId, callback, InterstitialAd::new);
    }

    public void show(Activity activity) {
        // The activity is ignored; the real ad is shown from it.
        play(() -> { });
    }
}
