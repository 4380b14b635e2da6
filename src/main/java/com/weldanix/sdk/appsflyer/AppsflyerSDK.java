/*
 * Connects the AppsFlyer attribution library to Unity. initialize registers this single shared
 * instance as the conversion listener for the current Unity activity and then starts tracking.
 * After that, the four listener callbacks forward the library's results to the "AppsflyerSDK"
 * Unity object, sending maps as JSON text and errors as the raw message. Any exception raised
 * while building or sending a message is logged rather than thrown. sendEvent and
 * setCustomerUserId pass values from Unity into the library.
 */
package com.weldanix.sdk.appsflyer;

import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppsflyerSDK
        implements AppsFlyerConversionListener
{
    private static AppsflyerSDK _instance = null;
    public static AppsflyerSDK getInstance()
    {
        if(_instance == null)
        {
            _instance = new AppsflyerSDK();
        }
        return _instance;
    }

    public void initialize( String devKey )
    {
        // init registers the dev key and this listener before start begins tracking. Both calls
        // use UnityPlayer.currentActivity, so a Unity activity must already be current.
        AppsFlyerLib.getInstance().init( devKey, this, UnityPlayer.currentActivity ) ;
        AppsFlyerLib.getInstance().start( UnityPlayer.currentActivity ) ;
    }

    @Override
    public void onConversionDataSuccess(Map<String, Object> map) {
        try
        {
            // Converting the map to a JSONObject lets Unity receive the whole result as a single
            // string.
            JSONObject jsonObject = new JSONObject( map ) ;
            UnityPlayer.UnitySendMessage( "AppsflyerSDK", "OnConversionDataSuccess", jsonObject.toString() ) ;
        }
        catch (Exception ex)
        {
            Log.e( "AppsflyerSDK", "onConversionDataSuccess: " + ex.toString() ) ;
        }
    }

    @Override
    public void onConversionDataFail(String errorMessage) {
        try
        {
            UnityPlayer.UnitySendMessage( "AppsflyerSDK", "OnConversionDataFail", errorMessage ) ;
        }
        catch (Exception ex)
        {
            Log.e( "AppsflyerSDK", "onConversionDataFail: " + ex.toString() ) ;
        }
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> map) {
        try
        {
            JSONObject jsonObject = new JSONObject( map ) ;
            UnityPlayer.UnitySendMessage( "AppsflyerSDK", "OnAppOpenAttribution", jsonObject.toString() ) ;
        }
        catch (Exception ex)
        {
            Log.e( "AppsflyerSDK", "onAppOpenAttribution: " + ex.toString() ) ;
        }
    }

    @Override
    public void onAttributionFailure(String errorMessage) {
        try
        {
            // The Unity method name here is "OnAppOpenAttributionFailure", not the callback's own
            // name, so the Unity receiver must use this name.
            UnityPlayer.UnitySendMessage( "AppsflyerSDK", "OnAppOpenAttributionFailure", errorMessage ) ;
        }
        catch (Exception ex)
        {
            Log.e( "AppsflyerSDK", "onAttributionFailure: " + ex.toString() ) ;
        }
    }

    /**
     * Copies each top-level key and value into a map unchanged, so nested JSON objects or arrays
     * are passed as they are. A JSONException from get stops the copy and reaches the caller
     * before any event is logged.
     */
    public void sendEvent( String eventName, JSONObject data ) throws JSONException {
        Map<String, Object> map = new HashMap<>() ;
        Iterator<String> keys = data.keys();
        String key;
        while ( keys.hasNext() ) {
            key = keys.next();
            map.put( key, data.get( key ) ) ;
        }
        AppsFlyerLib.getInstance().logEvent( UnityPlayer.currentActivity, eventName, map ) ;
    }

    public void setCustomerUserId( String customerUserId )
    {
        // The id is set only when the "AppUserId" property is missing or empty; otherwise the call
        // changes nothing.
        String appUserId = AppsFlyerProperties.getInstance().getString( "AppUserId" ) ;
        if( appUserId == null || appUserId.isEmpty() )
        {
            AppsFlyerLib.getInstance().setCustomerUserId( customerUserId );
        }
    }
}
