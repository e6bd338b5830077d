/*
 * Loads and shows one Google Ad Manager rewarded ad at a time. load creates a LiveData, waits for
 * the shared network init, then requests a RewardedAd; its callback publishes the ad or null, and
 * callers are told only whether an ad arrived. show takes the ad published so far, presents it
 * with a reward callback and forgets it, so each loaded ad is shown at most once through this
 * wrapper. A failed init or load clears the field so the next load can try again.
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
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.startapp.leftright.ad.AdRewardedWrapper;
import com.startapp.leftright.ad.RewardedListener;
import com.startapp.leftright.utils.Utils;

public class GamRewardedWrapper implements AdRewardedWrapper {
    private static final String LOG_TAG = "GamRewardedWrapper";
    private final GamNetworkWrapper adNetwork;
    private final String adUnitId;
    /**
     * Null when idle, after a failure or after show; otherwise the current request's LiveData,
     * whose value stays null until the ad loads.
     */
    private LiveData<RewardedAd> liveData;

    public GamRewardedWrapper(GamNetworkWrapper adNetwork, String adUnitId) {
        this.adNetwork = adNetwork;
        this.adUnitId = adUnitId;
    }

    @Override
    public void load(LifecycleOwner lifecycleOwner, Consumer<Boolean> listener) {
        // A second load while a request is pending only adds a listener to the same LiveData and
        // sends no new request.
        if (liveData == null) {
            MutableLiveData<RewardedAd> result = new MutableLiveData<>();
            liveData = result;
            adNetwork.init(ok -> {
                if (Boolean.TRUE.equals(ok)) {
                    AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder()
                            .addCustomTargeting("bp", "0.02")
                            .build();
                    RewardedAd.load(adNetwork.getContext(), adUnitId, adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                            Log.v(LOG_TAG, "onAdLoaded: " + adUnitId + ", " + rewardedAd);
                            result.setValue(rewardedAd);
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.v(LOG_TAG, "onAdFailedToLoad: " + adUnitId + ", " + loadAdError);
                            result.setValue(null);
                            // Published before the field is cleared so listeners waiting on this
                            // request still hear about the failure.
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
            Utils.once(liveData, lifecycleOwner, rewardedAd -> {
                listener.accept(rewardedAd != null);
            });
        }
    }

    @Override
    public boolean show(Activity activity, RewardedListener listener) {
        RewardedAd ad = null;
        if (liveData != null) {
            ad = liveData.getValue();
        }
        if (ad != null) {
            ad.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    // The reward callback runs later, after show has already returned true; with a
                    // null listener the reward is ignored.
                    if (listener != null) {
                        listener.onReward();
                    }
                }
            });
            liveData = null;
            return true;
        }
        return false;
    }
}
