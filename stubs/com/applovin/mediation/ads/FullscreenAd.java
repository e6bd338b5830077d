// Stand-in for AppLovin's full-screen ads: load, then one show that starts no activity.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

abstract class FullscreenAd {
    private final String adUnitId;
    MaxAdListener listener;
    private MaxAd ad;

    FullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ad = MaxAdView.load(adUnitId, listener);
    }

    /**
     * Unlike the SDK, this stub does not start a full-screen activity, and onAdHidden is posted
     * right after onAdDisplayed instead of waiting for the user to close the ad.
     */
    public void showAd(Activity activity) {
        MaxAd shown = ad;
        if (shown == null) {
            return;
        }
        ad = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdDisplayed(shown);
            onShown(shown);
            listener.onAdHidden(shown);
        });
    }

    void onShown(MaxAd shown) {
    }
}
