/*
 * Stand-in for IronSource's mediation SDK, whose ad service can't be had here. Its answers are
 * posted to the main looper: after init with a non-empty app key the rewarded video becomes
 * available, loadInterstitial makes an interstitial ready and a banner loads (an empty key makes
 * none of them); a show plays the ad through. It keeps the consent, the latest impression-data
 * listener, and logs pause and resume.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {
    public static boolean consent;
    private static RewardedVideoListener rewardedVideoListener;
    private static InterstitialListener interstitialListener;
    private static ImpressionDataListener impressionDataListener;
    private static boolean initialized;
    private static boolean rewardedVideoAvailable;
    private static boolean interstitialReady;

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void setConsent(boolean value) {
        consent = value;
    }

    public static void onPause(Activity activity) {
        // Only logged here; IronSource uses these calls to follow the activity's lifecycle.
        Log.i("IronSource", "onPause");
    }

    public static void onResume(Activity activity) {
        Log.i("IronSource", "onResume");
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void addImpressionDataListener(ImpressionDataListener listener) {
        // Replaces any earlier listener here; IronSource keeps every added one.
        impressionDataListener = listener;
    }

    public static void init(Activity activity, String appKey) {
        initialized = appKey != null && !appKey.isEmpty();
        rewardedVideoAvailable = false;
        interstitialReady = false;
        if (initialized) {
            post(() -> setRewardedVideoAvailable(true));
        }
    }

    private static void setRewardedVideoAvailable(boolean available) {
        rewardedVideoAvailable = available;
        rewardedVideoListener.onRewardedVideoAvailabilityChanged(available);
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static void showRewardedVideo(String placementName) {
        // Plays even when no video is available; IronSource then reports a show failure.
        post(() -> {
            setRewardedVideoAvailable(false);
            rewardedVideoListener.onRewardedVideoAdOpened();
            impression("Rewarded Video", placementName);
            rewardedVideoListener.onRewardedVideoAdRewarded(new Placement());
            rewardedVideoListener.onRewardedVideoAdClosed();
            setRewardedVideoAvailable(true);
        });
    }

    public static void loadInterstitial() {
        // Without init nothing answers here; IronSource reports a load failure.
        if (initialized) {
            post(() -> {
                interstitialReady = true;
                interstitialListener.onInterstitialAdReady();
            });
        }
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial(String placementName) {
        // Plays even when not ready; IronSource then reports a show failure.
        post(() -> {
            interstitialReady = false;
            interstitialListener.onInterstitialAdOpened();
            impression("Interstitial", placementName);
            interstitialListener.onInterstitialAdClosed();
        });
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        if (initialized) {
            post(banner::loaded);
        }
    }

    static void impression(String adUnit, String placementName) {
        if (impressionDataListener != null) {
            impressionDataListener.onImpressionSuccess(new ImpressionData(adUnit, placementName));
        }
    }
}
