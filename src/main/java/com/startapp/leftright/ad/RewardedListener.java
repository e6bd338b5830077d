/*
 * Callback run when the user earns the reward of a shown rewarded ad.
 */
package com.startapp.leftright.ad;

public interface RewardedListener {
    void onReward();
}
