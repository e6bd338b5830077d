// Stand-in for the Google Mobile Ads SDK's AdLoadCallback: base of the full-screen ad load callbacks.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.function.Supplier;

public abstract class AdLoadCallback<T> {
    /** The stand-ins' load: the result is posted on the main thread; an empty ad unit id is refused. */
    public static <T> void postResult(String adUnitId, AdLoadCallback<T> callback, Supplier<T> ad) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                callback.onAdFailedToLoad(new LoadAdError("Invalid ad unit ID"));
            } else {
                callback.onAdLoaded(ad.get());
            }
        });
    }

    public void onAdLoaded(T ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
