/*
 * Drives MainActivity through Robolectric's controller and checks that its lifecycle events reach
 * every LifeCycle listener. These are both the Recorder instances added here and the ad backends
 * that registered themselves during initialize. Recorder turns each event into a short string, so
 * the order of events and their arguments can be compared as a list.
 */
package com.weldanix.sdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.AdView;
import com.weldanix.sdk.ads.common.AdvertisingProxy;
import com.weldanix.sdk.framework.ILifeCycle;
import com.weldanix.sdk.framework.LifeCycle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MainActivityLifeCycleTest extends PluginTestBase {
    /**
     * Admob ids that load all three ad kinds: banner, reward and interstitial unit ids as JSON.
     */
    private static final String ADMOB_IDS = "{\"BannerID\":\"b\",\"RewardUnitID\":\"r\",\"InterstitialID\":\"i\"}";

    private static class Recorder extends ILifeCycle {
        final List<String> events = new ArrayList<>();

        @Override
        public void onPause(Activity activity) {
            events.add("pause " + activity.getClass().getSimpleName());
        }

        @Override
        public void onResume(Activity activity) {
            events.add("resume");
        }

        @Override
        public void onBackPressed() {
            events.add("back");
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // For this test's result it records 7 -1 yes, since RESULT_OK is -1.
            events.add(requestCode + " " + resultCode + " " + data.getStringExtra("answer"));
        }
    }

    @Test
    public void destroyingTheActivityRemovesTheBanner() {
        // Idling lets the banner be added to the content frame before it is looked up.
        AdvertisingProxy.getInstance().initialize(ADMOB_IDS, "Admob");
        idle();
        AdView banner = contentChild(AdView.class);
        assertNotNull(banner);

        // Destroying the activity must detach the AdView from its parent.
        controller.pause().stop().destroy();
        assertNull(banner.getParent());
    }

    @Test
    public void activityEventsReachEveryListener() {
        AdvertisingProxy.getInstance().initialize(ADMOB_IDS, "Admob");
        // Both backends are started, so both register with LifeCycle before the recorders are
        // added and receive each event before them.
        AdvertisingProxy.getInstance().initialize("app-key", "Ironsource");
        idle();
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        LifeCycle.getInstance().add(first);
        LifeCycle.getInstance().add(second);

        controller.pause().resume();
        Intent request = new Intent("pick");
        activity.startActivityForResult(request, 7);
        // receiveResult hands the result to the activity's onActivityResult, which MainActivity
        // passes on to LifeCycle.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("answer", "yes"));
        activity.onBackPressed();

        assertEquals(asList("pause MainActivity", "resume", "7 -1 yes", "back"), first.events);
        assertEquals(first.events, second.events);
        // The Admob banner pauses and resumes with the activity.
        assertEquals(asList("pause", "resume"), logged("AdView"));
        // Both backends pass pause and resume on to IronSource.
        assertEquals(asList("onPause", "onPause", "onResume", "onResume"), logged("IronSource"));
        // The single back press reaches the Chartboost log exactly once.
        assertEquals(asList("onBackPressed"), logged("Chartboost"));
    }
}
