/*
 * A backend holds one of these per ad kind (rewarded, interstitial and banner) and calls it as ads
 * load, show, close and log impressions; the backend decides what each string holds.
 */
package com.weldanix.sdk.ads.common;

/**
 * Ad events that a backend reports for one ad unit. The base methods do nothing; AdvertisingProxy
 * overrides the ones it forwards to Unity.
 */
public class AdsCallback
{
    public void onAdLoaded( String placementId )
    {
    }

    public void onAdShow()
    {
    }

    public void onAdClose( String placementId )
    {
    }

    public void onImpression( String tag )
    {
    }
}
