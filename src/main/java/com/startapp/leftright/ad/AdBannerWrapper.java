/*
 * Contract for a banner: load delivers the banner view, or null, to the callback.
 */
package com.startapp.leftright.ad;

import androidx.core.util.Consumer;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

public interface AdBannerWrapper {
    void load(Activity activity, LifecycleOwner lifecycleOwner, Consumer<View> listener);
}
