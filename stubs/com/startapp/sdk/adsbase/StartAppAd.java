// Stand-in for the Start.io SDK's StartAppAd: loads at once; showing a rewarded video completes it.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.startapp.sdk.adsbase.adlisteners.VideoListener;
import com.startapp.sdk.adsbase.model.AdPreferences;

public class StartAppAd extends Ad {
    private static final String LOG_TAG = "StartAppAd";

    public enum AdMode {
        AUTOMATIC,
        REWARDED_VIDEO
    }

    private AdMode adMode;
    private VideoListener videoListener;

    public StartAppAd(Context context) {
    }

    public void loadAd(AdPreferences adPreferences, AdEventListener listener) {
        loadAd(AdMode.AUTOMATIC, adPreferences, listener);
    }

    public void loadAd(AdMode adMode, AdPreferences adPreferences, AdEventListener listener) {
        this.adMode = adMode;
        new Handler(Looper.getMainLooper()).post(() -> listener.onReceiveAd(this));
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void showAd() {
        Log.d(LOG_TAG, "showAd " + adMode);

        // Completes the rewarded video at once without showing anything; the Start.io SDK plays it
        // and reports completion only after it is watched.
        if ((adMode == AdMode.REWARDED_VIDEO) && (videoListener != null)) {
            new Handler(Looper.getMainLooper()).post(videoListener::onVideoCompleted);
        }
    }
}
