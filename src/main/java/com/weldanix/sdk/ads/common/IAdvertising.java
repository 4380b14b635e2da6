/*
 * A backend is initialized once with its unit ids and one callback per ad kind; after that, the
 * show and readiness calls act on the ads it has loaded.
 */
package com.weldanix.sdk.ads.common;

/**
 * An ad network backend. AdvertisingProxy loads the implementation by class name and routes every
 * Unity ad call to it.
 */
public interface IAdvertising
{
    void initalize( String unitIds, AdsCallback rewardAds, AdsCallback interstitialAds, AdsCallback bannerAds );

    void showBanner();

    void hideBanner();

    void showRewardAds( String tag );

    boolean isReadyRewardAd();

    void showInterstitialAds( String tag );

    boolean isReadyInterstitial();
}
