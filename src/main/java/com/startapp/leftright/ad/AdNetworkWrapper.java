package com.startapp.leftright.ad;

import a0.a_2;

public interface AdNetworkWrapper {
    /**
     * Ad wrappers start their requests only after this reports true.
     */
    void init(a_2<Boolean> listener);

    AdBannerWrapper getBanner(AdUnit adUnit);

    AdInterstitialWrapper getInterstitial(AdUnit adUnit);

    AdRewardedWrapper getRewarded(AdUnit adUnit);
}
