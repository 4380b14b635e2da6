/*
 * Checks what AppsflyerSDK sends to Unity and logs: conversion data on initialize, attribution
 * from the launching intent's deep link, events passed on with every key, and a customer user id
 * fixed by the first call. PluginTestBase gives each test a fresh AppsflyerSDK singleton, but some
 * tests call initialize more than once to cover a failing case.
 */
package com.weldanix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.appsflyer.AppsFlyerProperties;
import com.weldanix.sdk.appsflyer.AppsflyerSDK;
import com.weldanix.sdk.framework.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class AppsflyerSDKTest extends PluginTestBase {

    @Test
    public void initializeSendsTheConversionData() throws Exception {
        AppsflyerSDK.getInstance().initialize("dev-key");
        assertEquals("Organic true", fields(sent("OnConversionDataSuccess").get(0), "af_status", "is_first_launch"));

        // An empty dev key must end in OnConversionDataFail with some message; it is the first
        // such message because the success above goes to a different method.
        AppsflyerSDK.getInstance().initialize("");
        assertFalse(sent("OnConversionDataFail").get(0).isEmpty());
    }

    @Test
    public void deepLinkSendsItsAttribution() throws Exception {
        // Launches a new MainActivity with a VIEW intent; its campaign and media query parameters
        // are expected back in the attribution.
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?campaign=winter&media=fb"))).setup();
        AppsflyerSDK.getInstance().initialize("dev-key");
        assertEquals("winter fb", fields(sent("OnAppOpenAttribution").get(0), "campaign", "media"));

        // With no query parameters the attribution fails, and exactly one failure is sent.
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("game://open"))).setup();
        AppsflyerSDK.getInstance().initialize("dev-key");
        assertEquals(1, sent("OnAppOpenAttributionFailure").size());
    }

    @Test
    public void sendEventLogsEveryTopLevelKey() throws Exception {
        AppsflyerSDK.getInstance().sendEvent("purchase", new JSONObject("{\"price\":1.5,\"item\":\"sword\"}"));
        String event = logged("AppsFlyer").get(0);
        // The event is logged as logEvent, then the name, then key=value pairs; key order is not
        // assumed.
        assertTrue(event, event.startsWith("logEvent purchase "));
        assertTrue(event, event.contains("price=1.5") && event.contains("item=sword"));
    }

    @Test
    public void customerUserIdIsSetOnlyOnce() {
        AppsflyerSDK.getInstance().setCustomerUserId("player-1");
        // The second id is ignored, and AppUserId keeps the first.
        AppsflyerSDK.getInstance().setCustomerUserId("player-2");
        assertEquals("player-1", AppsFlyerProperties.getInstance().getString("AppUserId"));
    }
}
