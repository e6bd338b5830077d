// Stand-in for the Google Mobile Ads SDK's RewardItem: the reward that a shown rewarded ad grants.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
    RewardItem() {
    }
}
