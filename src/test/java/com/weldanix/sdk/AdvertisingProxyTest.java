/*
 * Runs every ad test once per backend, Admob and then Ironsource, from the rows in backends().
 * Each row gives the unit ids, ids that should load nothing, the banner's view class, and the
 * impression Value expected in micros. Tests start the proxy through start(), which idles the main
 * looper so posted loads finish. They then compare the Unity messages that PluginTestBase reads
 * back with what each backend should send.
 */
package com.weldanix.sdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.google.android.gms.ads.AdView;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.weldanix.sdk.ads.common.AdvertisingProxy;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;

/** The ad jobs as Unity calls them, through each backend. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class AdvertisingProxyTest extends PluginTestBase {
    private final String network;
    private final String ids;
    private final String idsThatLoadNothing;
    private final Class<? extends View> bannerType;
    private final long value;

    public AdvertisingProxyTest(String network, String ids, String idsThatLoadNothing, Class<? extends View> bannerType, long value) {
        this.network = network;
        this.ids = ids;
        this.idsThatLoadNothing = idsThatLoadNothing;
        this.bannerType = bannerType;
        this.value = value;
    }

    /**
     * The name pattern puts the backend's name into each test's name. In the rows, Admob's second
     * ids lack RewardUnitID, and IronSource's second ids are empty.
     */
    @Parameters(name = "{0}")
    public static List<Object[]> backends() {
        return asList(
                new Object[] {"Admob", "{\"BannerID\":\"b-1\",\"RewardUnitID\":\"r-1\",\"InterstitialID\":\"i-1\"}", "{\"BannerID\":\"b-1\",\"InterstitialID\":\"i-1\"}", AdView.class, 2500},
                new Object[] {"Ironsource", "app-key", "", IronSourceBannerLayout.class, 3500});
    }

    /**
     * Idling after initialize lets UI-thread work, such as adding the banner, run before a test
     * looks at views or messages.
     */
    private AdvertisingProxy start() {
        AdvertisingProxy proxy = AdvertisingProxy.getInstance();
        proxy.initialize(ids, network);
        idle();
        return proxy;
    }

    @Test
    public void initializeLoadsTheThreeAds() {
        // Clears the consent flag and stores a TCF string first, so the last assertion shows that
        // the Admob backend sets both during start.
        IronSource.consent = false;
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("IABTCF_TCString", "CQ-tc").commit();
        AdvertisingProxy proxy = start();
        View banner = contentChild(bannerType);
        // IronsourceSDK's loaded events carry the app key, so for it the expected banner id is ids
        // itself; Admob's id comes from the banner's response info.
        String bannerId = banner instanceof AdView ? ((AdView) banner).getResponseInfo().getResponseId() : ids;
        assertEquals(asList(bannerId), sent("OnBannerLoaded"));
        // OnBannerLoaded does not contain AdLoaded, so this expects exactly one load each for
        // reward and then interstitial, in that order.
        assertEquals(asList("OnRewardAdLoaded", "OnInterstitialAdLoaded"), methods("AdLoaded"));
        assertTrue(proxy.isReadyRewardAd() && proxy.isReadyInterstitial());
        // Admob gives the mediation partners consent.
        assertTrue(network.equals("Ironsource") || IronSource.consent && "CQ-tc".equals(InneractiveAdManager.gdprConsentString));
    }

    @Test
    public void bannerShowsAtTheBottomAndHides() throws Exception {
        AdvertisingProxy proxy = start();
        View banner = contentChild(bannerType);
        // The cast to FrameLayout's LayoutParams holds because both backends add the banner to the
        // content frame.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(View.GONE, banner.getVisibility());

        proxy.showBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // An impression reaching Unity as soon as the banner shows is part of what is checked.
        assertEquals("Banner USD", fields(sent("OnBannerImpression").get(0), "AdsType", "CurrencyCode"));
        proxy.hideBanner();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void rewardAdPlaysThroughAndLoadsAgain() throws Exception {
        AdvertisingProxy proxy = start();
        proxy.showRewardAds("level_end");
        // The final OnRewardAdLoaded is a new rewarded ad loaded after the close, which the last
        // assertion confirms as ready.
        assertEquals(asList("OnRewardAdLoaded", "OnRewardAdShow", "OnRewardAdImpression", "OnRewardAdClose", "OnRewardAdLoaded"), methods("RewardAd"));
        // The show message carries the word impression, not a placement.
        assertEquals(asList("impression"), sent("OnRewardAdShow"));
        // Value comes from the row, in micros: 3500 for Ironsource is a revenue of 0.0035 USD
        // scaled by a million.
        assertEquals("Rewarded level_end " + value, fields(sent("OnRewardAdImpression").get(0), "AdsType", "Placement", "Value"));
        // succ means the reward was earned before the close.
        assertEquals("level_end succ", fields(sent("OnRewardAdClose").get(0), "Placement", "Status"));
        assertTrue(proxy.isReadyRewardAd());
    }

    @Test
    public void interstitialPlaysThroughAndLoadsAgain() throws Exception {
        AdvertisingProxy proxy = start();
        proxy.showInterstitialAds("pause_menu");
        // As with rewarded ads, the second OnInterstitialAdLoaded is the load started after the
        // close.
        assertEquals(asList("OnInterstitialAdLoaded", "OnInterstitialAdShow", "OnInterstitialAdImpression", "OnInterstitialAdClose", "OnInterstitialAdLoaded"), methods("InterstitialAd"));
        assertEquals("Interstitial pause_menu", fields(sent("OnInterstitialAdImpression").get(0), "AdsType", "Placement"));
        assertEquals("pause_menu succ", fields(sent("OnInterstitialAdClose").get(0), "Placement", "Status"));
        assertTrue(proxy.isReadyInterstitial());
    }

    @Test
    public void wrongNetworkOrIdsLoadNothing() {
        AdvertisingProxy proxy = AdvertisingProxy.getInstance();
        // A lowercased network name is expected to match no backend, so nothing loads, and a show
        // on the unstarted proxy must not throw.
        proxy.initialize(ids, network.toLowerCase());
        proxy.showRewardAds("x");
        assertFalse(proxy.isReadyRewardAd() || proxy.isReadyInterstitial());

        // Reinitializes the same proxy with ids that load nothing: Admob without a reward id,
        // IronSource with an empty app key.
        proxy.initialize(idsThatLoadNothing, network);
        idle();
        proxy.showBanner();
        proxy.showRewardAds("x");
        proxy.showInterstitialAds("x");
        idle();
        assertFalse(proxy.isReadyRewardAd() || proxy.isReadyInterstitial());
        // No message at all reaches Unity during the whole test, banner load included.
        assertEquals(Collections.emptyList(), logged("Unity"));
    }
}
