/*
 * Loads and shows one AdMob rewarded ad at a time, keeping the ad in a LiveData that overlapping
 * load calls share. The first load waits on AdmobNetworkWrapper.init. It then requests the ad with
 * an Ad Manager request carrying one custom targeting pair, and publishes the loaded ad or null.
 * Load listeners receive only whether an ad arrived. A failure or a successful show clears the
 * field, so the next load issues a new request.
 */
package com.startapp.leftright.ad.admob;

import androidx.core.util.Consumer;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.startapp.leftright.ad.AdRewardedWrapper;
import com.startapp.leftright.ad.RewardedListener;
import com.startapp.leftright.utils.Utils;

public class AdMobRewardedWrapper implements AdRewardedWrapper {
    private static final String LOG_TAG = AdMobRewardedWrapper.class.getSimpleName();

    private final AdmobNetworkWrapper adNetwork;
    private final String adUnitId;
    private LiveData<RewardedAd> liveData;

    public AdMobRewardedWrapper(AdmobNetworkWrapper adNetwork, String adUnitId) {
        this.adNetwork = adNetwork;
        this.adUnitId = adUnitId;
    }

    @Override
    public void load(LifecycleOwner lifecycle, Consumer<Boolean> listener) {
        // The LiveData is stored before init is called, so any load made while the request is
        // pending reuses it instead of starting a second request.
        if (liveData == null) {
            MutableLiveData<RewardedAd> live = new MutableLiveData<>();
            liveData = live;
            adNetwork.init(ignored -> {
                        if (Boolean.TRUE.equals(ignored)) {
                            RewardedAd.load(adNetwork.getContext(), adUnitId, new AdManagerAdRequest.Builder().addCustomTargeting("bp", "0.02").build(),
                                    new RewardedAdLoadCallback() {
                                        @Override
                                        public void onAdLoaded(@NonNull RewardedAd ad) {
                                            Log.v(LOG_TAG, "onAdLoaded: " + adUnitId + ", " + ad);
                                            live.setValue(ad);
                                        }

                                        @Override
                                        public void onAdFailedToLoad(@NonNull LoadAdError error) {
                                            Log.v(LOG_TAG, "onAdFailedToLoad: " + adUnitId + ", " + error);
                                            // Listeners attached to the captured LiveData get
                                            // null, which they see as false; clearing the field
                                            // lets the next load try again.
                                            live.setValue(null);
                                            liveData = null;
                                        }
                                    });
                        } else {
                            // Handled the same way when network init reports anything other than
                            // TRUE.
                            live.setValue(null);
                            liveData = null;
                        }
                    }
            );
        }
        if (listener != null) {
            Utils.once(liveData, lifecycle, ad -> listener.accept(ad != null));
        }
    }

    @Override
    public boolean show(Activity activity, RewardedListener listener) {
        // Does not wait: returns false unless a load has already published an ad that has not been
        // shown yet.
        RewardedAd rewardedAd = liveData != null ? liveData.getValue() : null;
        if (rewardedAd != null) {
            // The reward callback forwards to the optional listener; with a null listener the ad
            // still shows, but nobody is told of the reward.
            rewardedAd.show(activity, rewardItem -> {
                if (listener != null) {
                    listener.onReward();
                }
            });
            // Cleared right after the show starts, so a second show returns false until a new load
            // has published an ad.
            liveData = null;
            return true;
        }
        return false;
    }
}
