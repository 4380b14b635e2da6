/*
 * Stand-in for AppsFlyer's SDK, whose attribution service can't be had here. start answers the
 * listener, posted to the main looper: an organic install's conversion data for a dev key (first
 * launch only on the first start on this device), a failure for an empty key; and, when the
 * activity was opened by a deep link, its query parameters or a failure when it has none. Events
 * are written to the log.
 */
package com.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private String _devKey;
    private AppsFlyerConversionListener _listener;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        _devKey = devKey;
        _listener = listener;
        return this;
    }

    public void start(Context context) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (_devKey == null || _devKey.isEmpty()) {
                _listener.onConversionDataFail("AppsFlyer dev key is empty");
                return;
            }
            SharedPreferences prefs = context.getSharedPreferences("appsflyer", Context.MODE_PRIVATE);
            Map<String, Object> conversion = new HashMap<>();
            conversion.put("af_status", "Organic");
            conversion.put("is_first_launch", !prefs.getBoolean("launched", false));
            prefs.edit().putBoolean("launched", true).apply();
            _listener.onConversionDataSuccess(conversion);

            Uri link = context instanceof Activity ? ((Activity) context).getIntent().getData() : null;
            if (link == null) {
                return;
            }
            Map<String, String> attribution = new HashMap<>();
            for (String name : link.getQueryParameterNames()) {
                attribution.put(name, link.getQueryParameter(name));
            }
            if (attribution.isEmpty()) {
                _listener.onAttributionFailure("deep link has no parameters: " + link);
            } else {
                _listener.onAppOpenAttribution(attribution);
            }
        });
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        // Only logged here; AppsFlyer sends the event to its servers.
        Log.i("AppsFlyer", "logEvent " + eventName + " " + eventValues);
    }

    public void setCustomerUserId(String id) {
        AppsFlyerProperties.getInstance().set("AppUserId", id);
    }
}
