/*
 * Wraps Facebook login, a Graph lookup of the user's name, and app event logging for Unity.
 * initialize creates the event logger and the login callback manager, then adds this instance to
 * LifeCycle so that activity results reach onActivityResult, which passes them to the callback
 * manager. The login and logging methods return without action when the object they need is
 * missing. Login outcomes and user info go to the "FacebookSDK" Unity object, with user info sent
 * as JSON text that always carries a "Status" key.
 */
package com.weldanix.sdk.facebook;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.weldanix.sdk.framework.ILifeCycle;
import com.weldanix.sdk.framework.LifeCycle;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookSDK
        extends ILifeCycle
{
    private final String TAG = "FacebookSDK";

    /**
     * Created in initialize; it carries activity results from the login screen to the callback
     * registered by login or autoLogin.
     */
    private CallbackManager _callbackManager;
    /**
     * Stays null until initialize creates it; each logAppEvent returns early while it is null.
     */
    private AppEventsLogger _logger;

    private static FacebookSDK _instance;
    public static FacebookSDK getInstance()
    {
        if( _instance == null )
        {
            _instance = new FacebookSDK();
        }
        return _instance;
    }

    public void followFaceBook() {
    }

    /**
     * A null bundle is ignored. Double, Float, Integer, Long and Boolean keep their type; every
     * other value goes in as its String form.
     */
    private void setBundleValue( Bundle bundle, String key, Object value )
    {
        if( bundle == null )
            return;

        if (value instanceof Double)
        {
            bundle.putDouble(key, (double)value);
        }
        else if(value instanceof Float)
        {
            bundle.putFloat(key, (float)value);
        }
        else if (value instanceof Integer)
        {
            bundle.putInt(key, (int)value);
        }
        else if (value instanceof Long)
        {
            bundle.putLong(key, (long)value);
        }
        else if (value instanceof Boolean)
        {
            bundle.putBoolean(key, (boolean)value);
        }
        else
        {
            bundle.putString(key, String.valueOf(value));
        }
    }

    public void initialize()
    {
        // The logger and the callback manager are created in separate try blocks, so if one fails
        // the other can still be created; the failed field stays null.
        try
        {
            _logger = AppEventsLogger.newLogger( UnityPlayer.currentActivity );
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        try
        {
            _callbackManager = CallbackManager.Factory.create();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // Adding this instance to LifeCycle lets it receive activity results in onActivityResult
        // below.
        LifeCycle.getInstance().add(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Without this hand-off, the result of the login screen would never reach the
        // FacebookCallback.
        _callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void logAppEvent( String eventName ) {
        if(_logger == null)
            return;
        _logger.logEvent( eventName );
    }

    /**
     * Each top-level key goes into the Bundle through setBundleValue, and valueToSum is logged
     * with it. For example, an Integer 3 under "level" is stored with putInt, and "hard" under
     * "mode" is stored with putString.
     */
    public void logAppEvent( String eventName, double valueToSum, JSONObject data  ) throws JSONException
    {
        if(_logger == null)
            return;

        Bundle bundle = new Bundle();

        Iterator<String> keys = data.keys();
        String key;
        while ( keys.hasNext() ) {
            key = keys.next();
            setBundleValue(bundle, key, data.get(key));
        }
        _logger.logEvent( eventName, valueToSum, bundle );
    }

    public void logAppEvent( String eventName, JSONObject data ) throws JSONException
    {
        if(_logger == null)
            return;

        // Logs with a valueToSum of 0.
        logAppEvent( eventName, 0, data );
    }

    public void login()
    {
        AccessToken token = AccessToken.getCurrentAccessToken();
        // A current, unexpired token means the user is already logged in, so no login screen opens
        // and Unity receives no message.
        if(token != null && !token.isExpired())
            return;

        if(_callbackManager == null)
            return;

        // Registers a new callback on every call before starting login. The outcome reaches Unity
        // as "OnComplateLogin" with "success", "cancel" or "error".
        LoginManager.getInstance().registerCallback( _callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d(TAG, "onscucess");
                UnityPlayer.UnitySendMessage("FacebookSDK", "OnComplateLogin", "success");
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "cancel");
                UnityPlayer.UnitySendMessage("FacebookSDK", "OnComplateLogin", "cancel");
            }

            @Override
            public void onError(FacebookException e) {
                Log.d(TAG, String.valueOf(e.getMessage()));
                UnityPlayer.UnitySendMessage("FacebookSDK", "OnComplateLogin", "error");
            }
        });
        // Only the public_profile read permission is requested.
        LoginManager.getInstance().logInWithReadPermissions(UnityPlayer.currentActivity, Arrays.asList("public_profile"));
    }

    public void autoLogin()
    {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if(token != null && !token.isExpired())
            return;

        if(_callbackManager == null)
            return;

        // Runs the same flow as login, but these empty callbacks send nothing to Unity.
        LoginManager.getInstance().registerCallback( _callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException e) {
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(UnityPlayer.currentActivity, Arrays.asList("public_profile"));
    }

    public void logout()
    {
        LoginManager.getInstance().logOut();
    }

    public String getUserID()
    {
        AccessToken token = AccessToken.getCurrentAccessToken();
        // Returns the text "null", not a Java null, when there is no valid token, so callers must
        // compare strings.
        if(token == null || token.isExpired())
            return "null";
        return token.getUserId();
    }

    public void getUserInfo()
    {
        AccessToken token = AccessToken.getCurrentAccessToken();
        // Without a valid token, Unity receives {"Status":"fail"} at once and no Graph request is
        // made.
        if(token == null || token.isExpired())
        {
            Map<String, String> dict =  new HashMap<>();
            dict.put("Status", "fail");
            UnityPlayer.UnitySendMessage( "FacebookSDK", "OnGetUserInfo", (new JSONObject(dict)).toString());
            return;
        }

        // Runs when the async request finishes; a null object is reported as "fail". On success
        // the message holds "Name" and "Status", and optString gives an empty name if the field is
        // absent.
        GraphRequest request = GraphRequest.newMeRequest( token, ( object, response ) -> {
            Map<String, String> dict = new HashMap<>();
            if(object != null)
            {
                dict.put("Name", object.optString("name"));
                dict.put("Status", "success");
            }
            else {
                dict.put("Status", "fail");
            }
            UnityPlayer.UnitySendMessage( "FacebookSDK", "OnGetUserInfo", (new JSONObject(dict)).toString());
        });
        Bundle parameters = new Bundle();
        // Requests only the name field, the one field the callback reads.
        parameters.putString("fields", "name");
        request.setParameters(parameters);
        request.executeAsync();
    }
}
