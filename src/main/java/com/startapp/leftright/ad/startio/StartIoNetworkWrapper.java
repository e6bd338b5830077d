/*
 * Creates Start.io banner, interstitial and rewarded wrappers for ad units and runs the SDK
 * initialization they depend on. The first init call creates the shared LiveData, calls
 * StartAppSDK.init with the app id, and sets the value to TRUE right away. Every call then passes
 * that value to its callback through Utils.once, bound to this wrapper's lifecycle owner. Each
 * wrapper gets this object, so it can call init before loading and use getContext to build its
 * ads.
 */
package com.startapp.leftright.ad.startio;

import android.content.Context;

import androidx.core.util.Consumer;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.startapp.leftright.ad.AdBannerWrapper;
import com.startapp.leftright.ad.AdInterstitialWrapper;
import com.startapp.leftright.ad.AdNetworkWrapper;
import com.startapp.leftright.ad.AdRewardedWrapper;
import com.startapp.leftright.ad.AdUnit;
import com.startapp.leftright.utils.Utils;
import com.startapp.sdk.adsbase.StartAppSDK;

public class StartIoNetworkWrapper implements AdNetworkWrapper {
    private static final String LOG_TAG = "StartIoNetworkWrapper";

    private final Context context;
    private final LifecycleOwner lifecycleOwner;
    private final String appId;

    /**
     * Null until the first init. After that it holds TRUE in the shown code, so each wrapper
     * initializes the SDK at most once.
     */
    private MutableLiveData<Boolean> initialized;

    public StartIoNetworkWrapper(Context context, LifecycleOwner lifecycleOwner, String appId) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.appId = appId;
    }

    @Override
    public AdBannerWrapper getBanner(AdUnit adUnit) {
        return new StartIoAdBannerWrapper(this, adUnit.getId());
    }

    Context getContext() {
        return context;
    }

    @Override
    public AdInterstitialWrapper getInterstitial(AdUnit adUnit) {
        return new StartIoInterstitialWrapper(this, adUnit.getId());
    }

    @Override
    public AdRewardedWrapper getRewarded(AdUnit adUnit) {
        return new StartIoRewardedWrapper(this, adUnit.getId());
    }

    @Override
    public void init(Consumer<Boolean> callback) {
        if (initialized == null) {
            initialized = new MutableLiveData<>();

            StartAppSDK.init(context, appId, false);

            // LiveData.setValue must run on the main thread, so init has to be called there.
            initialized.setValue(Boolean.TRUE);
        }

        Utils.once(initialized, lifecycleOwner, callback);

    }
}
