/* Stand-in for AppsFlyer's properties: the values that AppsFlyerLib keeps, such as "AppUserId". */
package com.appsflyer;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerProperties {
    private static final AppsFlyerProperties instance = new AppsFlyerProperties();
    private final Map<String, String> _values = new HashMap<>();

    public static AppsFlyerProperties getInstance() {
        return instance;
    }

    public String getString(String key) {
        return _values.get(key);
    }

    void set(String key, String value) {
        _values.put(key, value);
    }
}
