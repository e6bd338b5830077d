/*
 * Resolves a placement key to a ready-made ad wrapper in two lookups. The key is looked up in the
 * ad-unit map built by ComponentLocator. The unit's network name then selects a network wrapper,
 * which builds the banner, interstitial or rewarded wrapper for that unit.
 */
package com.startapp.leftright.ad;

import java.util.Map;

public class AdManager {
    private final Map<String, AdNetworkWrapper> adNetworks;
    private final Map<String, AdUnit> adUnits;
    public AdManager(Map<String, AdNetworkWrapper> adNetworks,
                     Map<String, AdUnit> adUnits) {
        this.adNetworks = adNetworks;
        this.adUnits = adUnits;
    }

    /**
     * Returns null when the key has no unit, or when the unit names a network that is not
     * registered. The same rule holds for the other two getters.
     */
    public AdBannerWrapper getBanner(String key) {
        AdUnit adUnit = adUnits.get(key);
        if (adUnit != null) {
            AdNetworkWrapper network = adNetworks.get(adUnit.getNetwork());
            if (network != null) {
                return network.getBanner(adUnit);
            }
        }
        return null;
    }

    public AdInterstitialWrapper getInterstitial(String key) {
        AdUnit adUnit = adUnits.get(key);
        if (adUnit != null) {
            AdNetworkWrapper network = adNetworks.get(adUnit.getNetwork());
            if (network != null) {
                return network.getInterstitial(adUnit);
            }
        }
        return null;
    }

    public AdRewardedWrapper getRewarded(String key) {
        AdUnit adUnit = adUnits.get(key);
        if (adUnit != null) {
            AdNetworkWrapper network = adNetworks.get(adUnit.getNetwork());
            if (network != null) {
                return network.getRewarded(adUnit);
            }
        }
        return null;
    }
}
