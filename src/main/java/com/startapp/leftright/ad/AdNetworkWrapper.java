/*
 * Factory for one ad network: init reports readiness, and the get methods build wrappers for an
 * AdUnit.
 */
package com.startapp.leftright.ad;

import androidx.core.util.Consumer;

public interface AdNetworkWrapper {
    void init(Consumer<Boolean> listener);

    AdBannerWrapper getBanner(AdUnit adUnit);

    AdInterstitialWrapper getInterstitial(AdUnit adUnit);

    AdRewardedWrapper getRewarded(AdUnit adUnit);
}
