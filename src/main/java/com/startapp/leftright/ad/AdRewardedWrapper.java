package com.startapp.leftright.ad;

import a0.a_2;

import android.app.Activity;

import androidx.lifecycle.l_2;

public interface AdRewardedWrapper {
    void load(l_2 lifecycleOwner, a_2<Boolean> listener);

    /**
     * Returns false if nothing is loaded; rewardedListener may be null.
     */
    boolean show(Activity activity, RewardedListener rewardedListener);
}
