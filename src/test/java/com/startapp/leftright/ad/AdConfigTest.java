/*
 * Checks how the ad_units JSON from the remote config picks an ad wrapper for each placement. Each
 * test starts a fresh host with one server value, fetches and activates the config, and idles the
 * main looper before it first reads the AdManager from ComponentLocator. Valid entries map to the
 * named network's wrapper classes, and an empty string falls back to defaults. Malformed JSON
 * gives no ads at all, and an entry with no network or an unknown one gives null for that
 * placement only.
 */
package com.startapp.leftright.ad;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.startapp.leftright.ComponentLocator;
import com.startapp.leftright.Host;
import com.startapp.leftright.ad.admob.AdMobRewardedWrapper;
import com.startapp.leftright.ad.applovin.ApplovinBannerWrapper;
import com.startapp.leftright.ad.gam.GamAdBannerWrapper;
import com.startapp.leftright.ad.gam.GamInterstitialWrapper;
import com.startapp.leftright.ad.levelplay.LevelPlayInterstitialWrapper;
import com.startapp.leftright.ad.startio.StartIoInterstitialWrapper;
import com.startapp.leftright.ad.startio.StartIoRewardedWrapper;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The remote ad_units config, read by ComponentLocator after the fetch, as GameActivity reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {
    private static AdManager adManager(String adUnits) {
        // Host.start clears the locator singleton, so each call builds a new locator and AdManager
        // from these values.
        Host.start(Map.of("ad_units", adUnits));
        ComponentLocator locator = ComponentLocator.getInstance(RuntimeEnvironment.getApplication());
        locator.getRemoteConfig().get().fetchAndActivate();
        // Idling runs the main-looper work that the fetch queued, so the activated values are in
        // place before the AdManager is first read.
        Host.idle();
        return locator.getAdManager().get();
    }

    @Test
    public void adUnitsNameTheNetworks() {
        AdManager ads = adManager("{\"banner\":{\"network\":\"applovin\",\"id\":\"b\"},"
                + "\"interstitial\":{\"network\":\"levelplay\",\"id\":\"i\"},"
                + "\"rewarded\":{\"network\":\"admob\",\"id\":\"r\"}}");
        assertTrue(ads.getBanner("banner") instanceof ApplovinBannerWrapper);
        assertTrue(ads.getInterstitial("interstitial") instanceof LevelPlayInterstitialWrapper);
        assertTrue(ads.getRewarded("rewarded") instanceof AdMobRewardedWrapper);
    }

    @Test
    public void emptyAdUnitsGiveTheDefaults() {
        AdManager ads = adManager("");
        assertTrue(ads.getBanner("banner") instanceof GamAdBannerWrapper);
        assertTrue(ads.getInterstitial("interstitial") instanceof GamInterstitialWrapper);
        assertTrue(ads.getInterstitial("interstitialTv") instanceof StartIoInterstitialWrapper);
        assertTrue(ads.getRewarded("rewarded") instanceof StartIoRewardedWrapper);
        // Unlike the other placements, rewardedTv has no default wrapper, so it stays null even
        // when the config is empty.
        assertNull(ads.getRewarded("rewardedTv"));
    }

    @Test
    public void invalidAdUnitsGiveNoAds() {
        // Truncated JSON fails to parse, and not even the defaults are used: every placement gives
        // null.
        AdManager ads = adManager("{\"banner\":");
        assertNull(ads.getBanner("banner"));
        assertNull(ads.getInterstitial("interstitial"));
    }

    @Test
    public void entriesWithoutANetworkOrWithAnUnknownOneGiveNoAd() {
        // Only the interstitial entry names a network that the manager knows. The banner entry has
        // no network and the rewarded entry names an unknown one, so both of them give null.
        AdManager ads = adManager("{\"banner\":{\"id\":\"b\"},\"interstitial\":{\"network\":\"gam\",\"id\":\"i\"},"
                + "\"rewarded\":{\"network\":\"other\",\"id\":\"r\"}}");
        assertNull(ads.getBanner("banner"));
        assertTrue(ads.getInterstitial("interstitial") instanceof GamInterstitialWrapper);
        assertNull(ads.getRewarded("rewarded"));
    }
}
