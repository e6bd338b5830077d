// Stand-in for the Start.io SDK's StartAppNativeAd: makes the requested number of native ads.
package com.startapp.sdk.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd extends Ad {
    private NativeAdPreferences preferences;
    private final ArrayList<NativeAdDetails> nativeAds = new ArrayList<>();

    public StartAppNativeAd(Context context) {
    }

    public void setPreferences(NativeAdPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Always succeeds with local ads; the Start.io SDK fetches them over the network and may fail.
     */
    public void loadAd(AdEventListener listener) {
        nativeAds.clear();

        for (int i = 1; i <= preferences.adsNumber; i++) {
            nativeAds.add(new NativeAdDetails(i, preferences.autoBitmapDownload));
        }

        new Handler(Looper.getMainLooper()).post(() -> listener.onReceiveAd(this));
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return nativeAds;
    }
}
