/*
 * Supplies an AdMob banner view through a LiveData that is created on the first load and kept for
 * later calls. The first load waits on AdmobNetworkWrapper.init. On TRUE it builds an AdView of
 * SMART_BANNER size for the stored unit id, starts its request and publishes the view; otherwise
 * it publishes null. Every load that has a listener then hands that LiveData to Utils.once.
 */
package com.startapp.leftright.ad.admob;

import androidx.core.util.Consumer;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.startapp.leftright.ad.AdBannerWrapper;
import com.startapp.leftright.utils.Utils;

public class AdMobAdBannerWrapper implements AdBannerWrapper {
    private final AdmobNetworkWrapper adNetwork;
    private final String adUnitId;
    LiveData<View> liveData;

    public AdMobAdBannerWrapper(AdmobNetworkWrapper adNetwork, String adUnitId) {
        this.adUnitId = adUnitId;
        this.adNetwork = adNetwork;
    }

    @Override
    public void load(Activity activity, LifecycleOwner lifecycle, Consumer<View> listener) {
        // Only the first call starts work, and this class never resets the field, so a null from a
        // failed init stays the result for later loads.
        if (liveData == null) {
            MutableLiveData<View> live = new MutableLiveData<>();
            liveData = live;
            adNetwork.init(ignored -> {
                        if (Boolean.TRUE.equals(ignored)) {
                            BaseAdView adView = new AdView(adNetwork.getContext());
                            adView.setAdSize(AdSize.SMART_BANNER);
                            adView.setAdUnitId(adUnitId);
                            adView.loadAd(new AdRequest.Builder().build());
                            // The view is published right after loadAd starts the request, before
                            // any ad content has arrived.
                            live.setValue(adView);
                        } else {
                            live.setValue(null);
                        }
                    }
            );
        }
        if (listener != null) {
            Utils.once(liveData, lifecycle, listener);
        }
    }
}
