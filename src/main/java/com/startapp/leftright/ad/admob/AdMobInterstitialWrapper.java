/*
 * Loads and shows one AdMob interstitial at a time, keeping the ad in a LiveData that pending load
 * calls share. load creates the LiveData only when none exists, waits for network init, then calls
 * InterstitialAd.load and publishes the ad or null. Listeners learn only whether an ad arrived. A
 * failed init, a failed load and each successful show clear the field, so the next load starts a
 * fresh request.
 */
package com.startapp.leftright.ad.admob;

import androidx.core.util.Consumer;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.startapp.leftright.ad.AdInterstitialWrapper;
import com.startapp.leftright.utils.Utils;

public class AdMobInterstitialWrapper implements AdInterstitialWrapper {
    private static final String LOG_TAG = AdMobInterstitialWrapper.class.getSimpleName();

    final String adUnitId;
    private LiveData<InterstitialAd> liveData;
    private final AdmobNetworkWrapper adNetwork;

    public AdMobInterstitialWrapper(AdmobNetworkWrapper adNetwork, String adUnitId) {
        this.adNetwork = adNetwork;
        this.adUnitId = adUnitId;
    }

    @Override
    public void load(LifecycleOwner lifecycle, Consumer<Boolean> listener) {
        // While a request is in flight or an ad is waiting, further loads only attach listeners to
        // the same LiveData instead of requesting again.
        if (liveData == null) {
            MutableLiveData<InterstitialAd> live = new MutableLiveData<>();
            liveData = live;
            adNetwork.init(ignored -> {
                        if (Boolean.TRUE.equals(ignored)) {
                            InterstitialAd.load(adNetwork.getContext(), adUnitId, new AdRequest.Builder().build(),
                                    new InterstitialAdLoadCallback() {
                                        @Override
                                        public void onAdLoaded(@NonNull InterstitialAd ad) {
                                            live.setValue(ad);
                                        }

                                        @Override
                                        public void onAdFailedToLoad(@NonNull LoadAdError ignored) {
                                            // Observers of the captured LiveData still receive
                                            // null, while clearing the field lets a later load
                                            // retry.
                                            live.setValue(null);
                                            liveData = null;
                                        }
                                    });
                        } else {
                            live.setValue(null);
                            liveData = null;
                        }
                    }
            );
        }
        if (listener != null) {
            // Maps the published value to a Boolean: a loaded ad gives true, and the null
            // published on failure gives false.
            Utils.once(liveData, lifecycle, ad -> listener.accept(ad != null));
        }
    }

    @Override
    public boolean show(Activity activity) {
        // Reads the current value without waiting; returns false if load was never called, is
        // still pending or failed.
        InterstitialAd ad = liveData != null ? liveData.getValue() : null;
        if (ad != null) {
            ad.show(activity);
            // Dropping the field makes the next load request a new ad instead of reusing the one
            // just shown.
            liveData = null;
            return true;
        }
        return false;
    }
}
