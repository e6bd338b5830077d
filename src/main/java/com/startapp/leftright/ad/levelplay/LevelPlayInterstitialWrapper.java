/*
 * Loads and shows IronSource LevelPlay interstitials through a LiveData that holds the AdInfo of a
 * ready ad. load waits for the shared network init, registers an interstitial listener on the
 * static IronSource API and asks the SDK to load. The ready callback publishes the AdInfo; the
 * failure callback publishes null and clears the field. show only checks that an AdInfo was
 * published, then asks the SDK to display the interstitial for this unit id and clears the field.
 */
package com.startapp.leftright.ad.levelplay;

import androidx.core.util.Consumer;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.startapp.leftright.ad.AdInterstitialWrapper;
import com.startapp.leftright.utils.Utils;

public class LevelPlayInterstitialWrapper implements AdInterstitialWrapper {
    private static final String LOG_TAG = "LevelPlayInterstitialWrapper";
    private final LevelPlayNetworkWrapper adNetwork;
    final String adUnitId;
    /**
     * The AdInfo serves only as a readiness marker: a non-null value means the SDK reported a
     * ready ad.
     */
    private LiveData<AdInfo> liveData;

    public LevelPlayInterstitialWrapper(LevelPlayNetworkWrapper adNetwork, String adUnitId) {
        this.adNetwork = adNetwork;
        this.adUnitId = adUnitId;
    }

    @Override
    public void load(LifecycleOwner lifecycleOwner, Consumer<Boolean> listener) {
        if (liveData == null) {
            MutableLiveData<AdInfo> result = new MutableLiveData<>();
            liveData = result;
            adNetwork.init(ok -> {
                if (Boolean.TRUE.equals(ok)) {
                    // The listener is registered before loadInterstitial so the ready or failure
                    // callback for this request has somewhere to go.
                    IronSource.setLevelPlayInterstitialListener(new LevelPlayInterstitialListener() {
                        @Override
                        public void onAdReady(AdInfo adInfo) {
                            result.setValue(adInfo);
                        }

                        @Override
                        public void onAdLoadFailed(IronSourceError ironSourceError) {
                            result.setValue(null);
                            // Listeners already attached to this LiveData get null first; clearing
                            // the field then lets the next load request again.
                            liveData = null;
                        }

                        @Override
                        public void onAdOpened(AdInfo adInfo) {
                        }

                        @Override
                        public void onAdShowSucceeded(AdInfo adInfo) {
                        }

                        @Override
                        public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                        }

                        @Override
                        public void onAdClicked(AdInfo adInfo) {
                        }

                        @Override
                        public void onAdClosed(AdInfo adInfo) {
                        }
                    });
                    IronSource.loadInterstitial();
                } else {
                    result.setValue(null);
                    liveData = null;
                }
            });
        }
        if (listener != null) {
            Utils.once(liveData, lifecycleOwner, interstitialAd -> {
                listener.accept(interstitialAd != null);
            });
        }
    }

    @Override
    public boolean show(Activity activity) {
        AdInfo ad = null;
        if (liveData != null) {
            ad = liveData.getValue();
        }
        if (ad != null) {
            IronSource.showInterstitial(activity, adUnitId);
            // After this, show returns false until another load reports a ready ad.
            liveData = null;
            return true;
        }
        return false;
    }
}
