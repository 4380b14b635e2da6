/*
 * Stand-in for Facebook's Graph service, which can't be had here. It knows the users who signed in
 * on this device; a /me request answers, posted to the main looper, with the fields asked for of
 * the token's user, or no object when the service does not know the user.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GraphRequest {
    private static final Map<String, Map<String, Object>> users = new HashMap<>();
    private final AccessToken _token;
    private final GraphJSONObjectCallback _callback;
    private Bundle _parameters = new Bundle();

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        _token = token;
        _callback = callback;
    }

    public static void addUser(String id, String name) {
        Map<String, Object> user = new HashMap<>();
        user.put("id", id);
        user.put("name", name);
        users.put(id, user);
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
        _parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            Map<String, Object> user = users.get(_token.getUserId());
            JSONObject object = null;
            if (user != null) {
                Map<String, Object> fields = new HashMap<>();
                // Without a fields parameter only id comes back here; the Graph API's /me also
                // gives name.
                for (String field : _parameters.getString("fields", "id").split(",")) {
                    fields.put(field.trim(), user.get(field.trim()));
                }
                object = new JSONObject(fields);
            }
            _callback.onCompleted(object, new GraphResponse(object));
        });
    }
}
