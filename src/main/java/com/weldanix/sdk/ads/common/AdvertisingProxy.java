/*
 * Forwards ad requests from Unity to one ad network backend that is chosen by name at run time,
 * and relays that backend's ad events back to Unity as messages to the "AdvertisingProxy" object.
 * One shared instance is reached through getInstance. initialize must run first, because it loads
 * the backend class by reflection and stores it. Until a backend is stored, every show and hide
 * method does nothing and each readiness check returns false. The three callback objects are
 * handed to the backend in initialize, and each one turns backend events into Unity messages whose
 * method names depend on the ad kind.
 */
package com.weldanix.sdk.ads.common;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class AdvertisingProxy
{
    private static AdvertisingProxy _instance = null;
    /**
     * Creates the shared instance on the first call; every later call returns that same object.
     */
    public static AdvertisingProxy getInstance()
    {
        if(_instance == null)
        {
            _instance = new AdvertisingProxy();
        }
        return _instance;
    }

    private IAdvertising _advertising;
    /**
     * Holds the network name from the latest initialize call, even when the name matches no known
     * backend.
     */
    private String _network;

    public void initialize( String placementId, String network )
    {
        _network = network;

        // Maps each accepted network name to its backend class name. Keys are matched exactly, so
        // "admob" finds no entry.
        Map<String, String> dict = new HashMap();
        dict.put( "Admob", "com.weldanix.sdk.ads.admob.AdmobSDK" );
        dict.put( "Ironsource", "com.weldanix.sdk.ads.ironsource.IronsourceSDK" );

        // An unknown name returns before _advertising is touched, so the ad calls stay no-ops
        // unless an earlier initialize stored a backend.
        if(false == dict.containsKey( network ))
            return;

        Class clazz = null;
        try
        {
            clazz = Class.forName( dict.get( network ) );
            if(clazz == null)
                return;

            // newInstance runs the class's no-argument constructor, and the result is used through
            // IAdvertising.
            _advertising = (IAdvertising)clazz.newInstance();

            // The callbacks are passed in the order reward, interstitial, banner, so the backend
            // reports each ad kind through its matching object below.
            _advertising.initalize( placementId, rewardAdsCallback, interstitialAdsCallback, bannerCallback );
        }
        catch( ClassNotFoundException e )
        {
            // Failures are only printed. _advertising keeps its previous value, so after a failed
            // first initialize every ad call is a no-op.
            e.printStackTrace();
        }
        catch( IllegalAccessException e )
        {
            e.printStackTrace();
        }
        catch( InstantiationException e )
        {
            e.printStackTrace();
        }

    }

    public void showBanner()
    {
        if(_advertising == null)
            return;

        _advertising.showBanner();
    }
    public void hideBanner()
    {
        if(_advertising == null)
            return;

        _advertising.hideBanner();
    }
    public void showRewardAds(String tag )
    {
        if(_advertising == null)
            return;

        _advertising.showRewardAds( tag );
    }

    public boolean isReadyRewardAd()
    {
        if(_advertising == null)
            return false;

        return _advertising.isReadyRewardAd();
    }

    public void showInterstitialAds(String tag )
    {
        if(_advertising == null)
            return;

        _advertising.showInterstitialAds( tag );
    }

    public boolean isReadyInterstitial()
    {
        if(_advertising == null)
            return false;

        return _advertising.isReadyInterstitial();
    }

    /**
     * Each override runs the AdsCallback behaviour first and then messages Unity. onAdShow has no
     * argument, so it sends the fixed text "impression".
     */
    private AdsCallback rewardAdsCallback = new AdsCallback() {
        @Override
        public void onAdLoaded(String placementId) {
            super.onAdLoaded(placementId);
            UnityPlayer.UnitySendMessage( "AdvertisingProxy", "OnRewardAdLoaded", placementId );
        }

        @Override
        public void onAdShow() {
            super.onAdShow();
            UnityPlayer.UnitySendMessage( "AdvertisingProxy", "OnRewardAdShow", "impression" );
        }

        @Override
        public void onAdClose(String placementId) {
            super.onAdClose(placementId);
            UnityPlayer.UnitySendMessage( "AdvertisingProxy", "OnRewardAdClose", placementId );
        }

        @Override
        public void onImpression(String tag) {
            super.onImpression(tag);
            UnityPlayer.UnitySendMessage( "AdvertisingProxy", "OnRewardAdImpression", tag );
        }
    };

    /**
     * Only the load and impression events reach Unity for banners; any other banner event goes to
     * the AdsCallback behaviour alone.
     */
    private AdsCallback bannerCallback = new AdsCallback() {
        @Override
        public void onAdLoaded(String placementId) {
            super.onAdLoaded(placementId);
            UnityPlayer.UnitySendMessage( "AdvertisingProxy", "OnBannerLoaded", placementId );
        }

        @Override
        public void onImpression(String tag) {
            super.onImpression(tag);
            UnityPlayer.UnitySendMessage( "AdvertisingProxy", "OnBannerImpression", tag );
        }
    };


    private AdsCallback interstitialAdsCallback = new AdsCallback() {
        @Override
        public void onAdLoaded(String placementId) {
            super.onAdLoaded(placementId);
            UnityPlayer.UnitySendMessage( "AdvertisingProxy", "OnInterstitialAdLoaded", placementId );
        }

        @Override
        public void onAdShow() {
            super.onAdShow();
            UnityPlayer.UnitySendMessage( "AdvertisingProxy", "OnInterstitialAdShow", "impression" );
        }

        @Override
        public void onAdClose(String placementId) {
            super.onAdClose(placementId);
            UnityPlayer.UnitySendMessage( "AdvertisingProxy", "OnInterstitialAdClose", placementId );
        }

        @Override
        public void onImpression(String tag) {
            super.onImpression(tag);
            UnityPlayer.UnitySendMessage( "AdvertisingProxy", "OnInterstitialAdImpression", tag );
        }
    };
}
