/*
 * Checks FacebookSDK's event logging, login, auto-login, logout and user info against what it logs
 * and sends to Unity. Login is driven by answering the login screen that login() starts for a
 * result. answerLogin takes that started intent and feeds back a result code and extras: user_id
 * and name for a sign-in, or error for a failure.
 */
package com.weldanix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.weldanix.sdk.facebook.FacebookSDK;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class FacebookSDKTest extends PluginTestBase {
    private FacebookSDK facebook;

    /**
     * Calls logout and then initialize on a fresh singleton, so every test starts signed out.
     */
    @Before
    public void signedOut() {
        facebook = FacebookSDK.getInstance();
        facebook.logout();
        facebook.initialize();
    }

    /** Delivers the login screen's answer to the activity, as Android would. */
    private void answerLogin(int resultCode, Intent data) {
        // Throws if no activity was started for a result, so callers use it only right after a
        // call that opens the login screen.
        Intent loginScreen = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(loginScreen, resultCode, data);
        // The SDK's answer to Unity may be posted, so the looper is idled before the caller reads
        // messages.
        idle();
    }

    private void signIn(String userId, String name) {
        facebook.login();
        answerLogin(Activity.RESULT_OK, new Intent().putExtra("user_id", userId).putExtra("name", name));
    }

    @Test
    public void logAppEventKeepsTheValueTypes() throws Exception {
        facebook.logAppEvent("open");
        facebook.logAppEvent("level", new JSONObject("{\"n\":2}"));
        // Each JSON value keeps its Java type: 1.5 is a Double, 3 an Integer, 12345678901 a Long
        // since it exceeds an int, true a Boolean, and a1 a String, while the array [1,2] is sent
        // as its String text.
        facebook.logAppEvent("buy", 9.5, new JSONObject("{\"price\":1.5,\"count\":3,\"big\":12345678901,\"vip\":true,\"sku\":\"a1\",\"tags\":[1,2]}"));

        List<String> events = logged("AppEventsLogger");
        assertEquals("open", events.get(0));
        // With parameters but no value, the value is logged as 0.0; an event with neither is
        // logged by name only.
        assertEquals("level 0.0 n:Integer=2", events.get(1));
        for (String entry : new String[] {"buy 9.5 ", "price:Double=1.5", "count:Integer=3", "big:Long=12345678901", "vip:Boolean=true", "sku:String=a1", "tags:String=[1,2]"}) {
            assertTrue(entry, events.get(2).contains(entry));
        }
    }

    @Test
    public void loginReportsTheLoginScreensAnswer() {
        facebook.login();
        // A cancel, an OK result carrying error, and an OK result with a user give the three
        // answers, in that order.
        answerLogin(Activity.RESULT_CANCELED, null);
        facebook.login();
        answerLogin(Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
        signIn("42", "Ann");
        assertEquals(Arrays.asList("cancel", "error", "success"), sent("OnComplateLogin"));
        assertEquals("42", facebook.getUserID());

        // Once signed in, login() opens no login screen and sends nothing more.
        facebook.login();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(3, sent("OnComplateLogin").size());
    }

    @Test
    public void autoLoginSignsInSilently() {
        // autoLogin also opens the login screen, but a sign-in through it sends nothing to Unity.
        facebook.autoLogin();
        answerLogin(Activity.RESULT_OK, new Intent().putExtra("user_id", "7").putExtra("name", "Bo"));
        assertEquals("7", facebook.getUserID());
        assertEquals(Collections.emptyList(), logged("Unity"));
    }

    @Test
    public void logoutForgetsTheUser() {
        signIn("42", "Ann");
        facebook.logout();
        // After logout, getUserID returns the text null, not a null reference.
        assertEquals("null", facebook.getUserID());
    }

    @Test
    public void getUserInfoNeedsASignedInUser() throws Exception {
        // Signed out, the info request answers Status fail; after sign-in, the second message
        // carries Name and success.
        facebook.getUserInfo();
        assertEquals("fail", fields(sent("OnGetUserInfo").get(0), "Status"));

        signIn("42", "Ann");
        facebook.getUserInfo();
        assertEquals("Ann success", fields(sent("OnGetUserInfo").get(1), "Name", "Status"));
    }
}
