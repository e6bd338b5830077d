/*
 * Loads one AppLovin MAX interstitial at a time and tells callers whether an ad is ready. load
 * starts the SDK through the network wrapper and creates the ad. It publishes the ad into LiveData
 * only once onAdLoaded fires. On failure it publishes null and clears the field, so the next load
 * starts over. show plays the cached ad and clears the field too, so each loaded ad is shown once
 * and a new load is needed before the next show.
 */
package com.startapp.leftright.ad.applovin;

import androidx.core.util.Consumer;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.startapp.leftright.ad.AdInterstitialWrapper;
import com.startapp.leftright.utils.Utils;

public class ApplovinInterstitialWrapper implements AdInterstitialWrapper {

    private static final String LOG_TAG = "ApplovinInterstitialWrapper";

    private final ApplovinNetworkWrapper adNetwork;
    final String adUnitId;
    /**
     * Null means no load is pending, which lets load start a new one. A LiveData with no value
     * means a load is running.
     */
    private LiveData<MaxInterstitialAd> liveData;

    public ApplovinInterstitialWrapper(ApplovinNetworkWrapper adNetwork, String adUnitId) {
        this.adNetwork = adNetwork;
        this.adUnitId = adUnitId;
    }

    @Override
    public void load(LifecycleOwner lifecycleOwner, Consumer<Boolean> callback) {
        if (liveData == null) {
            MutableLiveData<MaxInterstitialAd> result = new MutableLiveData<>();
            liveData = result;
            adNetwork.init(value -> {
                if (Boolean.TRUE.equals(value)) {
                    MaxInterstitialAd interstitialAd = new MaxInterstitialAd(adUnitId,
                            adNetwork.getContext());
                    interstitialAd.setListener(new MaxAdListener() {
                        @Override
                        public void onAdLoaded(MaxAd ad) {
                            // The ad is published only once it has loaded, so show called before
                            // this point finds no value and returns false.
                            result.setValue(interstitialAd);
                        }

                        @Override
                        public void onAdDisplayed(MaxAd ad) {

                        }

                        @Override
                        public void onAdHidden(MaxAd ad) {

                        }

                        @Override
                        public void onAdClicked(MaxAd ad) {

                        }

                        @Override
                        public void onAdLoadFailed(String ad, MaxError error) {
                            // Waiting callbacks receive null, which they see as false. Clearing
                            // the field makes the next load retry with a new ad object.
                            result.setValue(null);
                            liveData = null;
                        }

                        @Override
                        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                        }
                    });
                    interstitialAd.loadAd();
                } else {
                    result.setValue(null);
                    liveData = null;
                }
            });
        }
        if (callback != null) {
            // The callback receives true only when a loaded ad object arrives; null maps to false.
            Utils.once(liveData, lifecycleOwner,
                    value -> callback.accept(value != null));
        }
    }

    @Override
    public boolean show(Activity activity) {
        // getValue is null while the load is still running, so show returns false instead of
        // waiting.
        MaxInterstitialAd ad = liveData != null ? liveData.getValue() : null;
        if (ad != null) {
            ad.showAd(activity);
            // Dropping the reference makes a repeated show return false until load is called
            // again.
            liveData = null;
            return true;
        }
        return false;
    }
}
