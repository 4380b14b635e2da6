/*
 * Keeps at most one loaded rewarded ad and shows it on demand. It tracks whether the user earned
 * the reward during the current display. load, show and the load callback work as for
 * interstitials. During a display, the reward listener sets _isReward. On dismissal, that flag
 * decides whether the close JSON says "succ" or "fail"; then the ad is dropped and the next load
 * starts. The flag is reset when a display starts, ends or fails to show, so one display's reward
 * never carries into the next.
 */
package com.weldanix.sdk.ads.admob;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.weldanix.sdk.ads.common.AdsCallback;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The class is public, but its constructor is package-private, so only this package can create
 * instances.
 */
public class AdmobRewardAds {

    /**
     * Non-null from a successful load until the ad is dismissed or fails to show; isReady relies
     * on this.
     */
    private RewardedAd _rewardAds;

    private String _adUnitId;
    /**
     * Set only by the reward listener. It is read when the ad is dismissed to choose the status.
     */
    private boolean _isReward;
    /**
     * Blocks overlapping requests. It is set in load and cleared only by the load callbacks.
     */
    private boolean _isLoading;
    private AdsCallback _adsCallback;
    private String _placement;

    AdmobRewardAds(String adUnit, AdsCallback callback) {
        _adUnitId = adUnit;
        _isReward = false;
        _isLoading = false;
        _adsCallback = callback;
        _placement = "";
    }

    public boolean isReady() {
        return _rewardAds != null;
    }

    public void load() {
        if (_isLoading) {
            return;
        }

        // Set before posting to the UI thread, so repeated calls made before the request starts
        // return early.
        _isLoading = true;
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            RewardedAd.load(UnityPlayer.currentActivity, _adUnitId, new AdRequest.Builder().build(), rewardedAdLoadCallback);
        });

    }

    public void show(String placement) {
        // When no ad is ready, this call only starts a load; nothing is shown and no reward can be
        // earned.
        if (!isReady()) {
            load();
        } else {
            // Stored before showing, so the paid and dismiss reports carry this placement.
            _placement = placement;
            UnityPlayer.currentActivity.runOnUiThread(() -> {
                // Passes the reward listener, which is the only place _isReward becomes true.
                _rewardAds.show(UnityPlayer.currentActivity, onUserEarnedRewardListener);
            });
        }

    }

    private RewardedAdLoadCallback rewardedAdLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            // Clearing the flag lets a later load call, such as one from AdmobSDK's timer, try
            // again.
            _isLoading = false;
            _rewardAds = null;
        }

        @Override
        public void onAdLoaded(RewardedAd rewardedAd) {
            super.onAdLoaded(rewardedAd);
            _isLoading = false;
            _rewardAds = rewardedAd;
            _rewardAds.setFullScreenContentCallback(fullScreenContentCallback);
            _rewardAds.setOnPaidEventListener(onPaidEventListener);
            _adsCallback.onAdLoaded(rewardedAd.getResponseInfo().getResponseId());
        }
    };

    private FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();

            Map<String, Object> maps = new HashMap<>();
            maps.put("Placement", _placement);
            // If the user watches to the reward point, the listener sets _isReward and the status
            // is "succ". If they close early, the flag stays false and the status is "fail".
            maps.put("Status", _isReward ? "succ" : "fail");

            if(_rewardAds != null) {
                maps.put("Mediation", _rewardAds.getResponseInfo().getMediationAdapterClassName());
            } else {
                maps.put("Mediation", "rewardAds-null");
            }

            // Resets all per-display state before sending the close report and reloading.
            _isReward = false;
            _rewardAds = null;
            _placement = "";
            _adsCallback.onAdClose(new JSONObject(maps).toString());
            load();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            // No close report is sent on this path; the next show finds isReady false and starts a
            // load.
            _isReward = false;
            _rewardAds = null;
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            // Cleared when the display starts, so only a reward earned during this display counts.
            _isReward = false;
            _adsCallback.onAdShow();
        }
    };

    /**
     * Records only that a reward was earned; the amount and type in rewardItem are not used.
     */
    private OnUserEarnedRewardListener onUserEarnedRewardListener = rewardItem -> {
        _isReward = true;
    };

    private OnPaidEventListener onPaidEventListener = new OnPaidEventListener() {
        @Override
        public void onPaidEvent(AdValue adValue) {
            // Ignores paid events when no ad is held.
            if(_rewardAds == null) {
                return;
            }

            Map<String, Object> maps = new HashMap<>();
            maps.put("AdsType", "Rewarded");
            maps.put("Mediation", _rewardAds.getResponseInfo().getMediationAdapterClassName());
            maps.put("AdUnit", _rewardAds.getResponseInfo().getResponseId());
            maps.put("Value", adValue.getValueMicros());
            maps.put("Precision", adValue.getPrecisionType());
            maps.put("Placement", _placement);
            maps.put("CurrencyCode", adValue.getCurrencyCode());

            _adsCallback.onImpression(new JSONObject(maps).toString());
        }
    };

}
