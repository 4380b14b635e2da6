/*
 * Keeps at most one loaded interstitial ad and shows it on demand. load starts a request on the UI
 * thread unless one is already pending. The load callback stores the ad, attaches the full-screen
 * and paid listeners, and reports the response id. show either displays the stored ad, remembering
 * the placement for later reports, or starts a load when none is ready. When the ad is dismissed
 * it is discarded, a close JSON is sent and the next load starts, so a new ad is usually waiting
 * for the next show.
 */
package com.weldanix.sdk.ads.admob;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.weldanix.sdk.ads.common.AdsCallback;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class AdmobInterstitial {

    /**
     * Non-null from a successful load until the ad is dismissed or fails to show; isReady relies
     * on this.
     */
    private InterstitialAd _interstitialAds;

    private String _adUnitId;
    private AdsCallback _adsCallback;
    private String _placement;
    /**
     * Blocks overlapping requests. It is set in load and cleared only by the two load callbacks.
     */
    private boolean _isLoading;

    AdmobInterstitial(String adUnit, AdsCallback callback) {
        _adUnitId = adUnit;
        _adsCallback = callback;
        // Empty until show sets it; dismissal resets it to empty.
        _placement = "";
        _isLoading = false;
    }

    public boolean isReady() {
        return _interstitialAds != null;
    }

    public void load() {
        if (_isLoading) {
            return;
        }

        // Set before posting to the UI thread, so a second load call made before the request
        // starts still returns early.
        _isLoading = true;
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            InterstitialAd.load(UnityPlayer.currentActivity, this._adUnitId, new AdRequest.Builder().build(), interstitialAdLoadCallback);
        });
    }

    public void show(String placement) {

        // When no ad is ready, this call only starts a load and shows nothing; the caller must
        // call show again after the ad loads.
        if (!isReady()) {
            load();
        } else {
            // Stored before showing, so the paid and dismiss callbacks report this placement.
            _placement = placement;
            UnityPlayer.currentActivity.runOnUiThread(() -> {
                _interstitialAds.show(UnityPlayer.currentActivity);
            });
        }

    }

    private InterstitialAdLoadCallback interstitialAdLoadCallback = new InterstitialAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            // Clearing the flag lets the next load call, such as one from AdmobSDK's timer, try
            // again.
            _isLoading = false;
            _interstitialAds = null;
        }

        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            super.onAdLoaded(interstitialAd);
            _isLoading = false;
            _interstitialAds = interstitialAd;
            _interstitialAds.setFullScreenContentCallback(fullScreenContentCallback);
            _interstitialAds.setOnPaidEventListener(onPaidEventListener);
            _adsCallback.onAdLoaded(interstitialAd.getResponseInfo().getResponseId());
        }
    };

    private FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();

            Map<String, Object> maps = new HashMap<>();
            maps.put("Placement", _placement);
            // Interstitials have no reward condition, so the status is always "succ".
            maps.put("Status", "succ");

            if (_interstitialAds != null) {
                maps.put("Mediation", _interstitialAds.getResponseInfo().getMediationAdapterClassName());
            } else {
                maps.put("Mediation", "interstital-null");
            }

            // Clears the placement and the ad before sending the close report, so isReady is false
            // until the reload that follows completes.
            _placement = "";
            _interstitialAds = null;
            _adsCallback.onAdClose(new JSONObject(maps).toString());
            load();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            // Dropping the ad makes isReady false, so the next show starts a new load; no close
            // report is sent on this path.
            _interstitialAds = null;
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            // Tells the callback that the ad is now on screen.
            _adsCallback.onAdShow();
        }
    };

    private OnPaidEventListener onPaidEventListener = new OnPaidEventListener() {
        @Override
        public void onPaidEvent(AdValue adValue) {
            // Ignores paid events when no ad is held.
            if (_interstitialAds == null) {
                return;
            }

            Map<String, Object> maps = new HashMap<>();
            maps.put("AdsType", "Interstitial");
            maps.put("Mediation", _interstitialAds.getResponseInfo().getMediationAdapterClassName());
            maps.put("AdUnit", _interstitialAds.getResponseInfo().getResponseId());
            maps.put("Value", adValue.getValueMicros());
            maps.put("Precision", adValue.getPrecisionType());
            // Uses the placement that show stored for this display.
            maps.put("Placement", _placement);
            maps.put("CurrencyCode", adValue.getCurrencyCode());

            _adsCallback.onImpression(new JSONObject(maps).toString());
        }
    };
}
