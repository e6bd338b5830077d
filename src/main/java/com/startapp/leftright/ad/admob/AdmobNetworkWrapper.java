/*
 * Adapts the AdMob SDK to AdNetworkWrapper. It creates a fresh AdMob banner, interstitial or
 * rewarded wrapper on each request, and gives each one this object for init and for the context.
 * init starts MobileAds initialization on its first call only and records completion in a shared
 * LiveData. Every caller's listener is attached to that LiveData through Utils.once, using the
 * lifecycle owner given to the constructor.
 */
package com.startapp.leftright.ad.admob;

import androidx.core.util.Consumer;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.ads.MobileAds;
import com.startapp.leftright.ad.AdBannerWrapper;
import com.startapp.leftright.ad.AdInterstitialWrapper;
import com.startapp.leftright.ad.AdNetworkWrapper;
import com.startapp.leftright.ad.AdRewardedWrapper;
import com.startapp.leftright.ad.AdUnit;
import com.startapp.leftright.utils.Utils;

public class AdmobNetworkWrapper implements AdNetworkWrapper {
    private static final String LOG_TAG = AdmobNetworkWrapper.class.getSimpleName();

    private final Context context;
    private final LifecycleOwner lifecycleOwner;
    private MutableLiveData<Boolean> initialized;

    public AdmobNetworkWrapper(Context context, LifecycleOwner lifecycleOwner) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    public AdBannerWrapper getBanner(AdUnit adUnit) {
        return new AdMobAdBannerWrapper(this, adUnit.getId());
    }

    @Override
    public AdInterstitialWrapper getInterstitial(AdUnit adUnit) {
        return new AdMobInterstitialWrapper(this, adUnit.getId());
    }

    @Override
    public AdRewardedWrapper getRewarded(AdUnit adUnit) {
        return new AdMobRewardedWrapper(this, adUnit.getId());
    }

    @Override
    public void init(Consumer<Boolean> listener) {
        // Later calls skip initialize and only attach their listener; the status passed to the
        // completion callback is not inspected, and only true is ever published.
        if (initialized == null) {
            initialized = new MutableLiveData<>();
            MobileAds.initialize(context, ignored -> {
                initialized.setValue(true);
            });
        }

        Utils.once(initialized, lifecycleOwner, listener);
    }

    /**
     * Package-private so the AdMob wrappers build views and requests with the constructor's
     * context, which ComponentLocator supplies as the application context.
     */
    Context getContext() {
        return context;
    }
}
