/*
 * The part that the stand-ins for Google Mobile Ads' interstitial and rewarded ads share (the real
 * SDK has no such class). A load answers, posted to the main looper, with an ad for the unit id or
 * a failure for an empty one; a show plays the ad through.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public abstract class FullScreenAd {
    private final ResponseInfo _responseInfo = new ResponseInfo();
    private FullScreenContentCallback _callback;
    private OnPaidEventListener _paidListener;

    protected static <AdT> void answerLoad(String adUnitId, AdLoadCallback<AdT> callback, Supplier<AdT> ad) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(new LoadAdError());
            } else {
                callback.onAdLoaded(ad.get());
            }
        });
    }

    protected void play(Runnable reward) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Every show succeeds here and onAdImpression never comes, unlike Google Mobile Ads.
            _callback.onAdShowedFullScreenContent();
            _paidListener.onPaidEvent(new AdValue(2500, 1, "USD"));
            reward.run();
            _callback.onAdDismissedFullScreenContent();
        });
    }

    public ResponseInfo getResponseInfo() {
        return _responseInfo;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        _callback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        _paidListener = listener;
    }
}
