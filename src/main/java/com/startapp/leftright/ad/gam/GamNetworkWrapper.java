/*
 * Serves as the entry point for the Google Ad Manager network. It hands out banner, interstitial
 * and rewarded wrappers bound to itself and runs Mobile Ads SDK initialization once for all of
 * them. Each wrapper calls init before building a request and reads the stored context through
 * getContext. init shares its outcome through a single LiveData, observed with the lifecycle owner
 * given at construction.
 */
package com.startapp.leftright.ad.gam;

import androidx.core.util.Consumer;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.startapp.leftright.ad.AdBannerWrapper;
import com.startapp.leftright.ad.AdInterstitialWrapper;
import com.startapp.leftright.ad.AdNetworkWrapper;
import com.startapp.leftright.ad.AdRewardedWrapper;
import com.startapp.leftright.ad.AdUnit;
import com.startapp.leftright.utils.Utils;

public class GamNetworkWrapper implements AdNetworkWrapper {
    private static final String LOG_TAG = "GamNetworkWrapper";
    private final Context context;
    private final LifecycleOwner lifecycleOwner;
    /**
     * Created on the first init and set only to true, by the SDK completion callback; until then
     * it holds no value.
     */
    private MutableLiveData<Boolean> initialized;

    public GamNetworkWrapper(Context context, LifecycleOwner lifecycleOwner) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    public AdBannerWrapper getBanner(AdUnit adUnit) {
        return new GamAdBannerWrapper(this, adUnit.getId());
    }

    Context getContext() {
        return context;
    }

    @Override
    public AdInterstitialWrapper getInterstitial(AdUnit adUnit) {
        return new GamInterstitialWrapper(this, adUnit.getId());
    }

    @Override
    public AdRewardedWrapper getRewarded(AdUnit adUnit) {
        return new GamRewardedWrapper(this, adUnit.getId());
    }

    @Override
    public void init(Consumer<Boolean> ok) {
        if (initialized == null) {
            initialized = new MutableLiveData<>();
            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                    initialized.setValue(true);
                }
            });
        }
        // Runs for every caller, including the first, so callers that arrive while initialization
        // is pending wait on the same LiveData.
        Utils.once(initialized, lifecycleOwner, ok);
    }
}
