/*
 * Base for the Robolectric tests. Before each test it clears the static _instance of every
 * singleton by reflection and launches MainActivity, so no loaded ads, listeners or sign-ins carry
 * over. Its readers go through Robolectric's ShadowLog: logged returns one tag's messages after
 * idling the main looper. sent and methods pick out Unity messages of the form name.Method
 * payload, and fields reads keys out of a JSON payload.
 */
package com.weldanix.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.weldanix.sdk.ads.common.AdvertisingProxy;
import com.weldanix.sdk.appsflyer.AppsflyerSDK;
import com.weldanix.sdk.facebook.FacebookSDK;
import com.weldanix.sdk.framework.LifeCycle;
import com.weldanix.sdk.framework.MainActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts each test as a fresh game, with MainActivity launched; reads what Unity receives. */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startGame() throws Exception {
        // Each listed class must declare a static field named _instance, or getDeclaredField
        // throws and every test fails; LifeCycle is reset too, so listeners from an earlier test
        // are gone.
        for (Class<?> singleton : new Class<?>[] {AdvertisingProxy.class, AppsflyerSDK.class, FacebookSDK.class, LifeCycle.class}) {
            Field instance = singleton.getDeclaredField("_instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // setup() takes the activity through create, start and resume, so each test begins with a
        // resumed MainActivity.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    protected static void idle() {
        // Runs the tasks already due on the main looper, such as blocks posted through
        // runOnUiThread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What was logged under tag, once the posted callbacks have run. */
    protected static List<String> logged(String tag) {
        idle();
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** What Unity's method, such as "OnBannerLoaded", received, one a call. */
    protected static List<String> sent(String method) {
        List<String> messages = new ArrayList<>();
        for (String message : logged("Unity")) {
            // The surrounding dot and space stop a short name matching a longer one:
            // sent("OnRewardAd") does not match X.OnRewardAdLoaded payload. The payload is
            // everything after the first space, so X.OnBannerLoaded b-1 gives b-1.
            if (message.contains("." + method + " ")) {
                messages.add(message.substring(message.indexOf(' ') + 1));
            }
        }
        return messages;
    }

    /** The Unity methods called whose names hold part, in order. */
    protected static List<String> methods(String part) {
        List<String> names = new ArrayList<>();
        for (String message : logged("Unity")) {
            // The method name sits between the first dot and the first space, so a message without
            // a space makes substring throw.
            String name = message.substring(message.indexOf('.') + 1, message.indexOf(' '));
            if (name.contains(part)) {
                names.add(name);
            }
        }
        return names;
    }

    /** The values of keys in the JSON object, joined by spaces. */
    protected static String fields(String json, String... keys) throws JSONException {
        JSONObject object = new JSONObject(json);
        List<String> values = new ArrayList<>();
        for (String key : keys) {
            // get throws JSONException on a missing key. Values are turned to text, so asking for
            // Placement and Status in a payload of Placement level_end and Status succ gives
            // level_end succ.
            values.add(String.valueOf(object.get(key)));
        }
        return String.join(" ", values);
    }

    protected <T extends View> T contentChild(Class<T> type) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Only direct children of the content frame are searched; the first match is returned, or
        // null if there is none.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (type.isInstance(content.getChildAt(i))) {
                return type.cast(content.getChildAt(i));
            }
        }
        return null;
    }
}
