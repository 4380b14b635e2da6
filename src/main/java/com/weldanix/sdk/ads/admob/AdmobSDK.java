/*
 * Coordinates the banner, interstitial and rewarded ad wrappers for the Unity side and ties them
 * to the activity lifecycle. initalize parses the unit ids from JSON, builds the wrappers, sets
 * consent on the mediation networks, then initializes Mobile Ads. Only after that initialization
 * finishes does it load all three formats and start a timer that retries full-screen loads every
 * 20 seconds. onPause and onResume pause and resume the banner view and stop and restart that
 * timer. The show, hide and readiness methods forward to the wrappers and skip any wrapper that
 * was not created.
 */
package com.weldanix.sdk.ads.admob;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.adcolony.sdk.AdColonyAppOptions;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Privacy.model.GDPR;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.google.ads.mediation.adcolony.AdColonyMediationAdapter;
import com.google.ads.mediation.inmobi.InMobiConsent;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.ironsource.mediationsdk.IronSource;
import com.weldanix.sdk.ads.common.AdsCallback;
import com.weldanix.sdk.ads.common.IAdvertising;
import com.weldanix.sdk.framework.ILifeCycle;
import com.weldanix.sdk.framework.LifeCycle;
import com.tapjoy.Tapjoy;
import com.unity3d.ads.metadata.MetaData;
import com.unity3d.player.UnityPlayer;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AdmobSDK extends ILifeCycle implements IAdvertising {

    private static final String TAG = "AdmobSDK";

    private AdmobBanner _banner;
    private AdmobInterstitial _interstitialAds;
    private AdmobRewardAds _rewardAds;
    /**
     * A daemon timer for load retries; null while paused or cancelled.
     */
    private Timer _repeatTimer;

    public static void ShowTest() {
    }

    /**
     * Marks consent as given on each mediation network below. The only value read from storage is
     * the IAB TCF string kept in the default shared preferences.
     */
    private void doGDPR() {
        // GDPR values to use
        String CONSENT = "1";

        // AdColony GDPR Consent 1: True 0: False
        final AdColonyAppOptions appOptions = AdColonyMediationAdapter.getAppOptions();
        appOptions.setPrivacyFrameworkRequired("GDPR", true);
        appOptions.setPrivacyConsentString("GDPR", CONSENT);

        // AppLovin GDPR Consent
        AppLovinPrivacySettings.setHasUserConsent(true, UnityPlayer.currentActivity);

        // ChartBoost GDPR Consent
        // Give consent to NON_BEHAVIORAL data collection by default
        GDPR gdpr = new GDPR(GDPR.GDPR_CONSENT.NON_BEHAVIORAL);
        Chartboost.addDataUseConsent(UnityPlayer.currentActivity, gdpr);

        // Fyber GDPR Consent, with the IAB TCF string that a consent tool stored, if there is one
        InneractiveAdManager.setGdprConsent(true);
        String tcString = PreferenceManager.getDefaultSharedPreferences(UnityPlayer.currentActivity).getString("IABTCF_TCString", null);
        if (tcString != null) {
            InneractiveAdManager.setGdprConsentString(tcString);
        }

        // InMobi GDPR Consent
        JSONObject consent = new JSONObject();
        // JSONObject.put declares the checked JSONException. On failure the trace is printed and
        // whatever was already put is still sent.
        try {
            consent.put("gdpr_consent_available", true);
            consent.put("gdpr", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        InMobiConsent.updateGDPRConsent(consent);

        // Ironsource
        IronSource.setConsent(true);

        // Tapjoy GDPR Consent
        Tapjoy.setUserConsent(CONSENT);
        Tapjoy.subjectToGDPR(true);

        // Unity Ads GDPR Consent
        final MetaData metaData = new MetaData(UnityPlayer.currentActivity);
        metaData.set("gdpr.consent", true); // The parameter type is boolean
        metaData.commit();
    }

    /**
     * A cancelled Timer cannot be scheduled again, so the field is set to null and doTimer then
     * builds a new one.
     */
    public void cancelTimer() {
        if (_repeatTimer != null) {
            _repeatTimer.cancel();
            _repeatTimer = null;
        }
    }

    public void doTimer() {
        if (_repeatTimer == null) {
            // Uses a daemon thread, so the timer does not keep the process alive.
            _repeatTimer = new Timer(true);
        }

        // Periodically reload full-screen ads that are not ready
        _repeatTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (_interstitialAds != null) {
                    if (!_interstitialAds.isReady()) {
                        _interstitialAds.load();
                    }
                }

                if (_rewardAds != null) {
                    if (!_rewardAds.isReady()) {
                        _rewardAds.load();
                    }
                }
            }
        }, 20000, 20000);
    }

    @Override
    public void hideBanner() {
        if (_banner != null) {
            _banner.hide();
        }
    }

    @Override
    public void initalize(String unitIds, AdsCallback rewardAds, AdsCallback interstitialAds, AdsCallback bannerAds) {
        try {
            // Expects an object like {"BannerID":"a","RewardUnitID":"b","InterstitialID":"c"}. A
            // missing key throws, which skips the remaining wrappers, consent setup and
            // initialization; the exception is caught below.
            JSONObject obj = new JSONObject(unitIds);
            _banner = new AdmobBanner(obj.getString("BannerID"), bannerAds);
            _rewardAds = new AdmobRewardAds(obj.getString("RewardUnitID"), rewardAds);
            _interstitialAds = new AdmobInterstitial(obj.getString("InterstitialID"), interstitialAds);

            // Sets consent before MobileAds.initialize, so the networks have it before any ad is
            // requested.
            doGDPR();

            MobileAds.initialize(UnityPlayer.currentActivity, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    // Loading and the retry timer wait for initialization to complete.
                    load();
                    doTimer();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Registers for lifecycle callbacks even when parsing failed; every handler checks its
        // wrappers for null.
        LifeCycle.getInstance().add(this);
    }

    @Override
    public boolean isReadyInterstitial() {
        return _interstitialAds != null && _interstitialAds.isReady();
    }

    @Override
    public boolean isReadyRewardAd() {
        return _rewardAds != null && _rewardAds.isReady();
    }

    public void load() {
        if (_banner != null) {
            _banner.load();
        }

        if (_rewardAds != null) {
            _rewardAds.load();
        }

        if (_interstitialAds != null) {
            _interstitialAds.load();
        }
    }

    @Override
    public void onBackPressed() {
        // Forwards the back press to the Chartboost SDK.
        Chartboost.onBackPressed();
    }

    @Override
    public void onDestroy(Activity activity) {
        // Only the banner is released; the full-screen wrappers keep their state.
        if (_banner != null) {
            _banner.destroy();
        }
    }

    @Override
    public void onPause(Activity activity) {
        // getAdView is null until the banner's load has run on the UI thread.
        if (_banner != null && _banner.getAdView() != null) {
            _banner.getAdView().pause();
        }

        // Stops load retries while paused; onResume restarts them.
        cancelTimer();
        IronSource.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        if (_banner != null && _banner.getAdView() != null) {
            _banner.getAdView().resume();
        }

        // Creates a fresh timer, because cancelTimer set the field to null.
        doTimer();
        IronSource.onResume(activity);
    }

    @Override
    public void showBanner() {
        if (_banner != null) {
            _banner.show();
        }
    }

    @Override
    public void showInterstitialAds(String placeName) {
        if (_interstitialAds != null) {
            _interstitialAds.show(placeName);
        }
    }

    @Override
    public void showRewardAds(String placeName) {
        if (_rewardAds != null) {
            _rewardAds.show(placeName);
        }
    }
}
