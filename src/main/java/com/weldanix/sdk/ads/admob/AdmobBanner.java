/*
 * Shows one banner ad along the bottom of the Unity activity's content frame. The constructor
 * looks up the root FrameLayout. load builds an AdView on the UI thread, adds it to that frame
 * hidden and requests an ad. show and hide only change its visibility, and destroy detaches and
 * releases it. A loaded ad reports its response id through the callback, and each paid event
 * becomes a JSON impression record. show and hide do nothing until load has created the AdView.
 */
package com.weldanix.sdk.ads.admob;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.weldanix.sdk.ads.common.AdsCallback;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class AdmobBanner {

    private String _adUnitId;
    private AdView _adView;
    /**
     * Root frame the banner is added to; null if the activity's content view is not a FrameLayout.
     */
    private FrameLayout _rootLayout;

    private AdsCallback _adsCallback;

    /**
     * When the content view is not a FrameLayout, _rootLayout stays null, so load and destroy both
     * do nothing.
     */
    AdmobBanner(String adUnit, AdsCallback callback) {
        _adUnitId = adUnit;
        _adsCallback = callback;
        View contentView = UnityPlayer.currentActivity.findViewById(android.R.id.content);
        if (contentView instanceof FrameLayout) {
            _rootLayout = (FrameLayout) contentView;
        }
    }

    public void destroy() {
        // Runs on the UI thread, because views may only be detached on the thread that owns them.
        // Setting _adView to null afterwards makes show, hide and the paid listener return early.
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            if (_rootLayout != null) {
                if (_adView != null) {
                    _rootLayout.removeView(_adView);
                    _adView.destroy();
                    _adView = null;
                }
            }
        });
    }

    public AdView getAdView() {
        return _adView;
    }

    public void hide() {
        if (_adView == null) {
            return;
        }

        UnityPlayer.currentActivity.runOnUiThread(() -> _adView.setVisibility(View.GONE));
    }

    public void load() {
        if (_rootLayout == null) {
            return;
        }

        UnityPlayer.currentActivity.runOnUiThread(() -> {
            // Each call creates a new AdView and points _adView at it.
            _adView = new AdView(UnityPlayer.currentActivity);
            // MATCH_PARENT width with Gravity.BOTTOM pins the banner across the bottom edge of the
            // frame.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            _adView.setLayoutParams(lp);
            _adView.setAdSize(AdSize.BANNER);
            _adView.setAdUnitId(_adUnitId);
            _adView.setAdListener(adListener);
            // Added hidden, so a loaded banner only appears once show is called.
            _adView.setVisibility(View.GONE);
            _rootLayout.addView(_adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            _adView.loadAd(adRequest);
            _adView.setOnPaidEventListener(onPaidEventListener);
        });
    }

    public void show() {
        if (_adView == null) {
            return;
        }

        UnityPlayer.currentActivity.runOnUiThread(() -> _adView.setVisibility(View.VISIBLE));
    }

    private OnPaidEventListener onPaidEventListener = new OnPaidEventListener() {
        @Override
        public void onPaidEvent(AdValue adValue) {
            // Drops paid events that arrive after destroy has released the view.
            if (_adView == null) {
                return;
            }

            Map<String, Object> maps = new HashMap<>();
            maps.put("AdsType", "Banner");
            maps.put("Mediation", _adView.getResponseInfo().getMediationAdapterClassName());
            maps.put("AdUnit", _adView.getResponseInfo().getResponseId());
            // The value is in micros of the currency: 1,500 micros with CurrencyCode "USD" is
            // 0.0015 USD.
            maps.put("Value", adValue.getValueMicros());
            maps.put("Precision", adValue.getPrecisionType());
            // Fixed to "bottom", matching the Gravity.BOTTOM placement used in load.
            maps.put("Placement", "bottom");
            maps.put("CurrencyCode", adValue.getCurrencyCode());

            _adsCallback.onImpression(new JSONObject(maps).toString());
        }
    };

    /**
     * Only onAdLoaded adds behaviour; the other overrides just defer to the base listener.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdClicked() {
            super.onAdClicked();
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // Passes the response id of the ad that just loaded to the banner callback.
            _adsCallback.onAdLoaded(_adView.getResponseInfo().getResponseId());
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }
    };
}
