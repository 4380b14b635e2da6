/*
 * Stand-in for Facebook's app-events logger, whose analytics service can't be had here: each
 * event is written to the log with its value and each bundle entry's type.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.i("AppEventsLogger", eventName);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        StringBuilder text = new StringBuilder(eventName).append(" ").append(valueToSum);
        for (String key : parameters.keySet()) {
            Object value = parameters.get(key);
            text.append(" ").append(key).append(":").append(value.getClass().getSimpleName()).append("=").append(value);
        }
        Log.i("AppEventsLogger", text.toString());
    }
}
