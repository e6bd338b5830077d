/*
 * Starts the AppLovin SDK with MAX as the mediation provider and creates the banner, interstitial
 * and rewarded wrappers that depend on it. Each wrapper receives this object. It calls init before
 * building its ad and uses getContext to construct the ad objects. All callers share one
 * initialized LiveData, so only the first init call starts the SDK and later calls wait on the
 * same result.
 */
package com.startapp.leftright.ad.applovin;

import androidx.core.util.Consumer;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.startapp.leftright.ad.AdBannerWrapper;
import com.startapp.leftright.ad.AdInterstitialWrapper;
import com.startapp.leftright.ad.AdNetworkWrapper;
import com.startapp.leftright.ad.AdRewardedWrapper;
import com.startapp.leftright.ad.AdUnit;
import com.startapp.leftright.utils.Utils;

public class ApplovinNetworkWrapper implements AdNetworkWrapper {

    private static final String LOG_TAG = "ApplovinNetworkWrapper";

    private final Context context;
    private final LifecycleOwner lifecycleOwner;

    /**
     * Created on the first init call. It is only ever set to true, inside the SDK completion
     * callback.
     */
    private MutableLiveData<Boolean> initialized;

    public ApplovinNetworkWrapper(Context context, LifecycleOwner lifecycleOwner) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    public AdBannerWrapper getBanner(AdUnit adUnit) {
        return new ApplovinBannerWrapper(this, adUnit.getId());
    }

    /**
     * Package-private, so only the wrappers in this package reach the stored context for building
     * ads.
     */
    Context getContext() {
        return context;
    }

    @Override
    public AdInterstitialWrapper getInterstitial(AdUnit adUnit) {
        return new ApplovinInterstitialWrapper(this, adUnit.getId());
    }

    @Override
    public AdRewardedWrapper getRewarded(AdUnit adUnit) {
        return new ApplovinRewardedWrapper(this, adUnit.getId());
    }

    @Override
    public void init(Consumer<Boolean> callback) {
        if (initialized == null) {
            initialized = new MutableLiveData<>();
            AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration
                    .builder(
                            "YOUR_APPLOVIN_SDK_KEY",
                            context)
                    .setMediationProvider(AppLovinMediationProvider.MAX)
                    .build();
            AppLovinSdk.getInstance(context)
                    .initialize(initConfig, (configuration) -> {
                        initialized.setValue(true);
                    });
        }

        // Runs on every call, whether or not this call started the SDK, so late callers are also
        // registered. Registration uses the lifecycle owner given at construction, not one
        // supplied by the caller.
        Utils.once(initialized, lifecycleOwner, callback);
    }
}
