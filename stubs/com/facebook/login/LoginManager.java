/*
 * Stand-in for Facebook's login, whose sign-in service can't be had here. A login starts the login
 * screen for a result through the given activity; the result that comes back through the
 * CallbackManager decides: RESULT_OK with "user_id" and "name" in the data signs that user in for
 * an hour, an "error" in the data is an error, anything else a cancel.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class LoginManager {
    public static final int REQUEST_CODE = 0xface;
    public static final String LOGIN_ACTION = "com.facebook.login.LOGIN";
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
            String error = data == null ? null : data.getStringExtra("error");
            if (error != null) {
                callback.onError(new FacebookException(error));
            } else if (resultCode == Activity.RESULT_OK) {
                String userId = data.getStringExtra("user_id");
                GraphRequest.addUser(userId, data.getStringExtra("name"));
                AccessToken token = new AccessToken(userId, new Date(System.currentTimeMillis() + 3600 * 1000));
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
            } else {
                callback.onCancel();
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(LOGIN_ACTION).putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        // Only the token is cleared here; Facebook's logout also clears the current profile.
        AccessToken.setCurrentAccessToken(null);
    }
}
