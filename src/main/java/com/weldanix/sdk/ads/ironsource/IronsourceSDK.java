/*
 * Wires IronSource's rewarded video, interstitial and banner listeners to the three AdsCallback
 * objects given to initalize, turning each SDK event into a callback call. Each show keeps its
 * placement in a field so the close listener can put it in a JSON report, and the rewarded
 * listener tracks in _isReward whether the reward arrived between open and close. Impression data
 * is sorted by ad unit name and sent as JSON to the matching callback. The banner is built on the
 * UI thread, kept in the activity's content frame, and shown or hidden only by changing its
 * visibility; initalize must run before any other call.
 */
package com.weldanix.sdk.ads.ironsource;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.weldanix.sdk.ads.common.AdsCallback;
import com.weldanix.sdk.ads.common.IAdvertising;
import com.weldanix.sdk.framework.ILifeCycle;
import com.weldanix.sdk.framework.LifeCycle;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Routes the game's ad calls to IronSource's mediation: rewarded video, interstitial and a
 * bottom-anchored banner. It reports to Unity through the same callbacks as the Admob backend, and
 * forwards pause and resume to IronSource.
 */
public class IronsourceSDK extends ILifeCycle implements IAdvertising {

    /**
     * Goes into every close report; impression reports carry the serving ad network's own name
     * instead.
     */
    private static final String MEDIATION = "Ironsource";

    private String _appKey;
    /**
     * The three callbacks are set by initalize, and the listeners below call them directly, so
     * they rely on initalize having run before IronSource raises any event.
     */
    private AdsCallback _rewardAds;
    private AdsCallback _interstitialAds;
    private AdsCallback _bannerAds;
    /**
     * Created inside the UI-thread block in initalize, so it is null until that block has run;
     * setBannerVisibility does nothing while it is null.
     */
    private IronSourceBannerLayout _banner;
    /**
     * Set when a show starts, read by the matching close listener, then reset to an empty string;
     * a close with no earlier show reports an empty Placement.
     */
    private String _rewardPlacement = "";
    private String _interstitialPlacement = "";
    /**
     * True only once the user has earned the reward in the current showing.
     */
    private boolean _isReward;

    /**
     * The key is IronSource's app key. It is also the id that the loaded events carry, since
     * IronSource gives none of its own.
     */
    @Override
    public void initalize(String appKey, AdsCallback rewardAds, AdsCallback interstitialAds, AdsCallback bannerAds) {
        _appKey = appKey;
        _rewardAds = rewardAds;
        _interstitialAds = interstitialAds;
        _bannerAds = bannerAds;

        // The listeners are set before init and the first loads, so the events those loads raise
        // find them already in place.
        IronSource.setRewardedVideoListener(rewardedVideoListener);
        IronSource.setInterstitialListener(interstitialListener);
        IronSource.addImpressionDataListener(impressionDataListener);
        IronSource.init(UnityPlayer.currentActivity, appKey);
        // Only interstitials are loaded here; the banner loads in the UI-thread block below, and
        // rewarded videos load on their own.
        IronSource.loadInterstitial();

        // Full width, pinned to the bottom of the content frame, and GONE until showBanner.
        Activity activity = UnityPlayer.currentActivity;
        // Views may only be touched on the UI thread; when initalize already runs there,
        // runOnUiThread runs the block at once, otherwise it is posted.
        activity.runOnUiThread(() -> {
            FrameLayout rootLayout = activity.findViewById(android.R.id.content);
            _banner = IronSource.createBanner(activity, ISBannerSize.BANNER);
            _banner.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            _banner.setVisibility(View.GONE);
            _banner.setBannerListener(bannerListener);
            // The banner is added to the frame before it loads, so once loaded it already sits in
            // place and only needs its visibility changed.
            rootLayout.addView(_banner);
            IronSource.loadBanner(_banner);
        });

        // Lets MainActivity's pause and resume reach IronSource through onPause and onResume
        // below; LifeCycle keeps a set, so initializing this same object again does not add it
        // twice.
        LifeCycle.getInstance().add(this);
    }

    private void setBannerVisibility(int visibility) {
        // A show or hide made before the banner exists is dropped, not remembered for later.
        if (_banner != null) {
            UnityPlayer.currentActivity.runOnUiThread(() -> _banner.setVisibility(visibility));
        }
    }

    @Override
    public void showBanner() {
        setBannerVisibility(View.VISIBLE);
    }

    @Override
    public void hideBanner() {
        setBannerVisibility(View.GONE);
    }

    @Override
    public boolean isReadyRewardAd() {
        return IronSource.isRewardedVideoAvailable();
    }

    @Override
    public void showRewardAds(String placeName) {
        // IronSource loads rewarded videos by itself, so a show while none is available does nothing.
        if (isReadyRewardAd()) {
            // Stored before the show so that onRewardedVideoAdClosed can name the placement in its
            // report.
            _rewardPlacement = placeName;
            IronSource.showRewardedVideo(placeName);
        }
    }

    @Override
    public boolean isReadyInterstitial() {
        return IronSource.isInterstitialReady();
    }

    @Override
    public void showInterstitialAds(String placeName) {
        // When nothing is ready, this call only starts a load and shows nothing.
        if (!isReadyInterstitial()) {
            // The request is not remembered, so the caller must ask again once
            // onInterstitialAdReady has reported a load.
            IronSource.loadInterstitial();
        } else {
            _interstitialPlacement = placeName;
            IronSource.showInterstitial(placeName);
        }
    }

    @Override
    public void onPause(Activity activity) {
        IronSource.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        IronSource.onResume(activity);
    }

    /**
     * Builds the close report as JSON. For example, placement level_end with the reward earned
     * gives Placement level_end, Status succ and Mediation Ironsource, in no fixed key order.
     */
    private String closeReport(String placement, boolean isReward) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("Placement", placement);
        maps.put("Status", isReward ? "succ" : "fail");
        maps.put("Mediation", MEDIATION);
        return new JSONObject(maps).toString();
    }

    /**
     * IronSource reports opened, then rewarded if the user earned it, then closed. _isReward is
     * cleared on open and on close, so a reward from one showing never carries into the next. For
     * example, a video closed early never gets onRewardedVideoAdRewarded, so its close report says
     * Status fail.
     */
    private RewardedVideoListener rewardedVideoListener = new RewardedVideoListener() {
        @Override
        public void onRewardedVideoAvailabilityChanged(boolean available) {
            // Only a gain of availability is reported; losing it sends nothing, so readiness must
            // be checked through isReadyRewardAd.
            if (available) {
                _rewardAds.onAdLoaded(_appKey);
            }
        }

        @Override
        public void onRewardedVideoAdOpened() {
            _isReward = false;
            _rewardAds.onAdShow();
        }

        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            _isReward = true;
        }

        @Override
        public void onRewardedVideoAdClosed() {
            // The report is built before the two fields are cleared, since it reads both.
            String report = closeReport(_rewardPlacement, _isReward);
            _isReward = false;
            _rewardPlacement = "";
            _rewardAds.onAdClose(report);
        }

        @Override
        public void onRewardedVideoAdStarted() {
        }

        @Override
        public void onRewardedVideoAdEnded() {
        }

        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError error) {
        }

        @Override
        public void onRewardedVideoAdClicked(Placement placement) {
        }
    };

    private InterstitialListener interstitialListener = new InterstitialListener() {
        @Override
        public void onInterstitialAdReady() {
            _interstitialAds.onAdLoaded(_appKey);
        }

        @Override
        public void onInterstitialAdOpened() {
            _interstitialAds.onAdShow();
        }

        @Override
        public void onInterstitialAdClosed() {
            // Interstitials carry no reward, so their Status is always succ.
            String report = closeReport(_interstitialPlacement, true);
            _interstitialPlacement = "";
            _interstitialAds.onAdClose(report);
            // Starts the next load right after closing so an ad can be ready for the next show.
            IronSource.loadInterstitial();
        }

        @Override
        public void onInterstitialAdLoadFailed(IronSourceError error) {
        }

        @Override
        public void onInterstitialAdShowSucceeded() {
        }

        @Override
        public void onInterstitialAdShowFailed(IronSourceError error) {
        }

        @Override
        public void onInterstitialAdClicked() {
        }
    };

    private BannerListener bannerListener = new BannerListener() {
        @Override
        public void onBannerAdLoaded() {
            _bannerAds.onAdLoaded(_appKey);
        }

        @Override
        public void onBannerAdLoadFailed(IronSourceError error) {
        }

        @Override
        public void onBannerAdClicked() {
        }

        @Override
        public void onBannerAdScreenPresented() {
        }

        @Override
        public void onBannerAdScreenDismissed() {
        }

        @Override
        public void onBannerAdLeftApplication() {
        }
    };

    /**
     * Reports each impression to the callback of its ad unit, with the Admob backend's keys.
     * IronSource's revenue is in USD; Value is in micros, as in the Admob backend.
     */
    private ImpressionDataListener impressionDataListener = new ImpressionDataListener() {
        @Override
        public void onImpressionSuccess(ImpressionData impressionData) {
            // Lowercased so the prefix test ignores case. For example, a unit of Rewarded_Video
            // becomes rewarded_video and goes to the reward callback, while a unit matching none
            // of the three prefixes is dropped.
            String adUnit = impressionData.getAdUnit().toLowerCase();
            AdsCallback callback;
            String adsType;
            if (adUnit.startsWith("rewarded")) {
                callback = _rewardAds;
                adsType = "Rewarded";
            } else if (adUnit.startsWith("interstitial")) {
                callback = _interstitialAds;
                adsType = "Interstitial";
            } else if (adUnit.startsWith("banner")) {
                callback = _bannerAds;
                adsType = "Banner";
            } else {
                return;
            }

            Map<String, Object> maps = new HashMap<>();
            maps.put("AdsType", adsType);
            // Mediation here is the ad network that served the impression, not the MEDIATION
            // constant.
            maps.put("Mediation", impressionData.getAdNetwork());
            // The auction id fills the AdUnit key.
            maps.put("AdUnit", impressionData.getAuctionId());
            // Revenue in USD is scaled to micros and rounded to a long: a revenue of 0.0035 gives
            // 3500.
            maps.put("Value", Math.round(impressionData.getRevenue() * 1000000));
            maps.put("Precision", impressionData.getPrecision());
            maps.put("Placement", impressionData.getPlacement());
            maps.put("CurrencyCode", "USD");

            callback.onImpression(new JSONObject(maps).toString());
        }
    };
}
