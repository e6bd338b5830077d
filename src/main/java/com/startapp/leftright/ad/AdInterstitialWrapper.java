package com.startapp.leftright.ad;

import a0.a_2;

import android.app.Activity;

import androidx.lifecycle.l_2;

public interface AdInterstitialWrapper {
    void load(l_2 lifecycleOwner, a_2<Boolean> listener);

    /**
     * Returns false when no loaded ad is ready to show.
     */
    boolean show(Activity activity);
}
