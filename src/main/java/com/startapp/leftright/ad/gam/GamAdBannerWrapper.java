/*
 * Builds one Google Ad Manager banner view per wrapper and shares it through a LiveData. The first
 * load creates the LiveData and waits for the network wrapper's init. If init succeeds, it creates
 * an AdManagerAdView, starts its request and publishes the view at once; otherwise it publishes
 * null. Later load calls reuse that LiveData, and nothing here resets it, so every caller gets the
 * same view or the same null.
 */
package com.startapp.leftright.ad.gam;

import androidx.core.util.Consumer;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.startapp.leftright.ad.AdBannerWrapper;
import com.startapp.leftright.utils.Utils;

public class GamAdBannerWrapper implements AdBannerWrapper {
    private final GamNetworkWrapper adNetwork;
    private final String adUnitId;
    LiveData<View> liveData;

    public GamAdBannerWrapper(GamNetworkWrapper adNetwork, String adUnitId) {
        this.adNetwork = adNetwork;
        this.adUnitId = adUnitId;
    }

    @Override
    public void load(Activity activity, LifecycleOwner lifecycleOwner, Consumer<View> listener) {
        // Only the first call starts the work. The field is assigned before init, so a second call
        // made while init is pending does not build a second view.
        if (liveData == null) {
            MutableLiveData<View> result = new MutableLiveData<>();
            liveData = result;
            adNetwork.init(ok -> {
                if (Boolean.TRUE.equals(ok)) {
                    AdManagerAdView adView = new AdManagerAdView(adNetwork.getContext());
                    adView.setAdSize(AdSize.SMART_BANNER);
                    adView.setAdUnitId(adUnitId);
                    AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder()
                            .addCustomTargeting("bp", "0.01")
                            .build();
                    adView.loadAd(adRequest);
                    result.setValue(adView);
                } else {
                    result.setValue(null);
                }
            });
        }
        if (listener != null) {
            Utils.once(liveData, lifecycleOwner, listener);
        }
    }
}
