/*
 * Loads and shows an AppLovin MAX rewarded ad and forwards reward events to the listener passed to
 * show. load follows the same pattern as the interstitial wrapper: it starts the SDK through the
 * network wrapper, obtains the ad object and publishes it into LiveData once loaded. On failure it
 * publishes null and clears the field. show plays the loaded ad, stores the listener for
 * onUserRewarded and clears the field, so the next show needs a fresh load.
 */
package com.startapp.leftright.ad.applovin;

import androidx.core.util.Consumer;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.startapp.leftright.ad.AdRewardedWrapper;
import com.startapp.leftright.ad.RewardedListener;
import com.startapp.leftright.utils.Utils;

public class ApplovinRewardedWrapper implements AdRewardedWrapper {

    private static final String LOG_TAG = "ApplovinRewardedWrapper";

    private final ApplovinNetworkWrapper adNetwork;
    private final String adUnitId;

    /**
     * Null means idle, a LiveData without a value means loading, and a non-null value means an ad
     * is ready to show.
     */
    private LiveData<MaxRewardedAd> liveData;
    /**
     * Set only by a show that found a loaded ad, and not cleared when the ad closes.
     */
    private RewardedListener rewardedListener;

    public ApplovinRewardedWrapper(ApplovinNetworkWrapper adNetwork, String adUnitId) {
        this.adNetwork = adNetwork;
        this.adUnitId = adUnitId;
    }

    @Override
    public void load(LifecycleOwner lifecycleOwner, Consumer<Boolean> callback) {
        if (liveData == null) {
            MutableLiveData<MaxRewardedAd> result = new MutableLiveData<>();
            liveData = result;
            adNetwork.init(value -> {
                if (Boolean.TRUE.equals(value)) {
                    // Obtained through getInstance rather than a constructor, and each load sets a
                    // new listener on the returned object.
                    MaxRewardedAd rewardedAd = MaxRewardedAd.getInstance(adUnitId,
                            adNetwork.getContext());
                    rewardedAd.setListener(new MaxRewardedAdListener() {
                        @Override
                        public void onAdLoaded(MaxAd ad) {
                            result.setValue(rewardedAd);
                        }

                        @Override
                        public void onAdLoadFailed(String ad, MaxError error) {
                            result.setValue(null);
                            // Clearing the field lets the next load start over. Waiting callbacks
                            // get null, which maps to false.
                            liveData = null;
                        }

                        @Override
                        public void onAdDisplayed(MaxAd ad) {

                        }

                        @Override
                        public void onAdHidden(MaxAd ad) {

                        }

                        @Override
                        public void onAdClicked(MaxAd ad) {

                        }

                        @Override
                        public void onUserRewarded(MaxAd ad, MaxReward reward) {
                            // The reward goes to the listener that the last show stored, even when
                            // the next load has started meanwhile. Before any show it is dropped.
                            if (rewardedListener != null) {
                                rewardedListener.onReward();
                            }
                        }

                        @Override
                        public void onAdDisplayFailed(MaxAd ad, MaxError error) {

                        }
                    });
                    rewardedAd.loadAd();
                } else {
                    result.setValue(null);
                    liveData = null;
                }
            });
        }
        if (callback != null) {
            // As in the interstitial wrapper, the callback sees true only for a loaded ad.
            Utils.once(liveData, lifecycleOwner,
                    value -> callback.accept(value != null));
        }
    }

    @Override
    public boolean show(Activity activity, RewardedListener listener) {
        MaxRewardedAd ad = liveData != null ? liveData.getValue() : null;
        if (ad != null) {
            // Stored before showAd so the listener is already in place when onUserRewarded fires
            // for this display.
            rewardedListener = listener;
            ad.showAd(activity);
            // A second show without a new load returns false, and the stored listener stays in
            // place.
            liveData = null;
            return true;
        }
        return false;
    }
}
