// Stand-in for AppLovin's MaxReward: the reward granted by a shown rewarded ad.
package com.applovin.mediation;

public class MaxReward {
}
