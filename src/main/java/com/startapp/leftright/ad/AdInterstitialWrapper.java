/*
 * Contract for an interstitial: load reports readiness as a Boolean, and show reports whether it
 * displayed.
 */
package com.startapp.leftright.ad;

import androidx.core.util.Consumer;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

public interface AdInterstitialWrapper {
    void load(LifecycleOwner lifecycleOwner, Consumer<Boolean> listener);

    boolean show(Activity activity);
}
