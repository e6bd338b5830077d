package com.startapp.leftright.ad;

import a0.a_2;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.l_2;

/**
 * The AdMob implementation passes null to the listener when network init fails.
 */
public interface AdBannerWrapper {
    void load(Activity activity, l_2 lifecycleOwner, a_2<View> listener);
}
