/*
 * Loads one Start.io banner per wrapper and hands it to callers. The first load call creates the
 * shared LiveData and asks the network wrapper to initialize. On success it builds a Banner on the
 * network's context, gives it the ad unit as placement id, starts loading, and stores the view as
 * the LiveData value. On failure it stores null. Later load calls reuse the same LiveData, so
 * every caller gets the same banner view or the same null.
 */
package com.startapp.leftright.ad.startio;

import android.app.Activity;
import android.view.View;

import androidx.core.util.Consumer;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.startapp.leftright.ad.AdBannerWrapper;
import com.startapp.leftright.utils.Utils;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerBase;
import com.startapp.sdk.adsbase.model.AdPreferences;

public class StartIoAdBannerWrapper implements AdBannerWrapper {
    private final StartIoNetworkWrapper adNetwork;
    private final String adUnitId;

    /**
     * Shared result of the first load. It is null until load runs, and this class never resets it,
     * so each wrapper creates at most one banner.
     */
    LiveData<View> liveData;

    public StartIoAdBannerWrapper(StartIoNetworkWrapper adNetwork, String adUnitId) {
        this.adNetwork = adNetwork;
        this.adUnitId = adUnitId;
    }

    @Override
    public void load(Activity activity, LifecycleOwner lifecycleOwner, Consumer<View> callback) {
        if (liveData == null) {
            MutableLiveData<View> mutableLiveData = new MutableLiveData<>();

            liveData = mutableLiveData;

            adNetwork.init(initialized -> {
                if (Boolean.TRUE.equals(initialized)) {
                    AdPreferences adPreferences = new AdPreferences();

                    adPreferences.setPlacementId(adUnitId);

                    BannerBase bannerBase = new Banner(adNetwork.getContext());

                    bannerBase.setAdPreferences(adPreferences);

                    bannerBase.loadAd();

                    // The view is published as soon as loadAd is called, not on a load-complete
                    // event.
                    mutableLiveData.setValue(bannerBase);
                } else {
                    mutableLiveData.setValue(null);
                }
            });
        }

        // With a null callback the call only starts loading ahead of time.
        if (callback != null) {
            Utils.once(liveData, lifecycleOwner, callback);
        }
    }
}
