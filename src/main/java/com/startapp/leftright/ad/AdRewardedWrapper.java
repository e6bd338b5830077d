/*
 * Contract for a rewarded ad: load reports readiness as a Boolean, and show calls RewardedListener
 * when a reward is earned.
 */
package com.startapp.leftright.ad;

import androidx.core.util.Consumer;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

public interface AdRewardedWrapper {
    void load(LifecycleOwner lifecycleOwner, Consumer<Boolean> listener);

    boolean show(Activity activity, RewardedListener rewardedListener);
}
