/*
 * A boolean flag, plus string keys matching the unit names in the ad-unit JSON.
 */
package com.startapp.leftright;

public interface Constants {
    public static boolean START_IO_TEST_ADS = false;

    String BANNER = "banner";
    String INTERSTITIAL = "interstitial";
    String INTERSTITIAL_TV = "interstitialTv";
    String REWARDED = "rewarded";
    String REWARDED_TV = "rewardedTv";
}
