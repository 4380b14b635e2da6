/*
 * Runs the plug-in's three services in the order a game would and prints what results. First it
 * starts AppsFlyer, sets a user id and sends an event. Next it starts Facebook, logs an event,
 * answers a login as signed in and requests user info. Then it starts ads, shows the banner,
 * rewarded and interstitial ads and hides the banner, and finally pauses, resumes and destroys the
 * activity. The looper is idled after each group so posted callbacks print before the next group
 * starts.
 */
package com.weldanix.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.weldanix.sdk.ads.common.AdvertisingProxy;
import com.weldanix.sdk.appsflyer.AppsflyerSDK;
import com.weldanix.sdk.facebook.FacebookSDK;
import com.weldanix.sdk.framework.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Does Unity's part under Robolectric, which stands for Android here: launches MainActivity, then
 * calls the plug-in as a game's C# scripts would. Each message that Unity receives (tag Unity) and
 * each event that reaches a stand-in service is printed, one a line. Its inputs are the system
 * properties network, units, devKey, userId, userName and placement, given on the command line
 * (see README). It asserts nothing and is left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void play() throws Exception {
        // System.getProperty returns null for a property not given on the command line, and that
        // null is passed on as is.
        String placement = System.getProperty("placement");
        String userId = System.getProperty("userId");
        // Set before the activity is built, so the activity's own startup logs print too.
        ShadowLog.stream = System.out;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        AppsflyerSDK appsflyer = AppsflyerSDK.getInstance();
        appsflyer.initialize(System.getProperty("devKey"));
        appsflyer.setCustomerUserId(userId);
        appsflyer.sendEvent("level_start", new JSONObject().put("placement", placement));
        idle();

        FacebookSDK facebook = FacebookSDK.getInstance();
        facebook.initialize();
        facebook.logAppEvent("level_start", new JSONObject().put("placement", placement));
        facebook.login();
        // Takes the login screen that login() just started and answers it as a sign-in with the
        // given user id and name.
        Intent loginScreen = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(loginScreen, Activity.RESULT_OK,
                new Intent().putExtra("user_id", userId).putExtra("name", System.getProperty("userName")));
        System.out.println("getUserID: " + facebook.getUserID());
        facebook.getUserInfo();
        idle();

        AdvertisingProxy ads = AdvertisingProxy.getInstance();
        ads.initialize(System.getProperty("units"), System.getProperty("network"));
        idle();
        ads.showBanner();
        idle();
        System.out.println("isReadyRewardAd: " + ads.isReadyRewardAd());
        ads.showRewardAds(placement);
        idle();
        System.out.println("isReadyInterstitial: " + ads.isReadyInterstitial());
        ads.showInterstitialAds(placement);
        idle();
        ads.hideBanner();

        // The pause and resume reach every LifeCycle listener, the ad backends among them, before
        // stop and destroy.
        controller.pause().resume().pause().stop().destroy();
        idle();
    }
}
