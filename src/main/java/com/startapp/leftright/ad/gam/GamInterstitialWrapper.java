/*
 * Loads one Google Ad Manager interstitial at a time and shows it on demand. load creates a
 * LiveData and, once the shared network init succeeds, requests an ad; the load callback publishes
 * the ad or null. Callers of load learn only whether an ad arrived. show reads whatever the
 * LiveData holds at that moment, so calling it before the load callback fires returns false. The
 * field is cleared after a failure or a show, which lets the next load start a new request.
 */
package com.startapp.leftright.ad.gam;

import androidx.core.util.Consumer;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.startapp.leftright.ad.AdInterstitialWrapper;
import com.startapp.leftright.utils.Utils;

public class GamInterstitialWrapper implements AdInterstitialWrapper {
    private static final String LOG_TAG = "GamInterstitialWrapper";
    private final GamNetworkWrapper adNetwork;
    private final String adUnitId;
    /**
     * Null means no request is pending or held. Otherwise it is the current request's LiveData,
     * whose value is null while the request runs and the ad once it loads.
     */
    private LiveData<AdManagerInterstitialAd> liveData;

    public GamInterstitialWrapper(GamNetworkWrapper adNetwork, String adUnitId) {
        this.adNetwork = adNetwork;
        this.adUnitId = adUnitId;
    }

    @Override
    public void load(LifecycleOwner lifecycleOwner, Consumer<Boolean> listener) {
        if (liveData == null) {
            MutableLiveData<AdManagerInterstitialAd> result = new MutableLiveData<>();
            liveData = result;
            adNetwork.init(ok -> {
                if (Boolean.TRUE.equals(ok)) {
                    AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder()
                            .addCustomTargeting("bp", "0.02")
                            .build();
                    AdManagerInterstitialAd.load(adNetwork.getContext(), adUnitId, adRequest, new AdManagerInterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
                            Log.v(LOG_TAG, "onAdLoaded: " + adUnitId + ", " + interstitialAd);
                            result.setValue(interstitialAd);
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.v(LOG_TAG, "onAdFailedToLoad: " + adUnitId + ", " + loadAdError);
                            result.setValue(null);
                            // Null is published before the field is cleared, so listeners already
                            // attached to this LiveData still get the failure and the next load
                            // can retry.
                            liveData = null;
                        }
                    });
                } else {
                    result.setValue(null);
                    liveData = null;
                }
            });
        }
        if (listener != null) {
            // Turns the ad into a flag that is true only when a non-null ad was published.
            Utils.once(liveData, lifecycleOwner, interstitialAd -> {
                listener.accept(interstitialAd != null);
            });
        }
    }

    @Override
    public boolean show(Activity activity) {
        InterstitialAd ad = null;
        if (liveData != null) {
            ad = liveData.getValue();
        }
        if (ad != null) {
            ad.show(activity);
            // Dropping the reference makes the ad single-use: a second show returns false until
            // load fetches a new one.
            liveData = null;
            return true;
        }
        return false;
    }
}
