/*
 * Stand-in for Google Mobile Ads' banner view, whose ad service can't be had here. A load answers
 * onAdLoaded, posted to the main looper; the paid event comes, posted, when a loaded banner is
 * first made VISIBLE.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private AdListener _adListener;
    private OnPaidEventListener _paidListener;
    private ResponseInfo _responseInfo;
    private boolean _paid;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Ignored here; the real AdView keeps the size and needs it to load.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        _adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        _paidListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return _responseInfo;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            _responseInfo = new ResponseInfo();
            _paid = false;
            _adListener.onAdLoaded();
        });
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE && _responseInfo != null && !_paid) {
            _paid = true;
            new Handler(Looper.getMainLooper()).post(() -> _paidListener.onPaidEvent(new AdValue(800, 1, "USD")));
        }
    }

    public void pause() {
        // Only logged here; the real AdView pauses, resumes or releases its ad.
        Log.i("AdView", "pause");
    }

    public void resume() {
        Log.i("AdView", "resume");
    }

    public void destroy() {
        Log.i("AdView", "destroy");
    }
}
