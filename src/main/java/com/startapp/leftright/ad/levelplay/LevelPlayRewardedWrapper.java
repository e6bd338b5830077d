/*
 * Tracks IronSource LevelPlay rewarded video availability through a LiveData and shows the video
 * on demand. load waits for the shared network init and then registers a rewarded video listener
 * on the static IronSource API. It makes no load call of its own, so the outcome arrives through
 * the availability callbacks, which publish the AdInfo or null. show passes a ready ad to the SDK
 * for this unit id and keeps the reward listener in a field, because the reward callback lives in
 * the listener registered by load. The field is cleared when the ad becomes unavailable, when init
 * fails and after a show.
 */
package com.startapp.leftright.ad.levelplay;

import androidx.core.util.Consumer;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import com.startapp.leftright.ad.AdRewardedWrapper;
import com.startapp.leftright.ad.RewardedListener;
import com.startapp.leftright.utils.Utils;

public class LevelPlayRewardedWrapper implements AdRewardedWrapper {
    private static final String LOG_TAG = "LevelPlayRewardedWrapper";
    private final LevelPlayNetworkWrapper adNetwork;
    private final String adUnitId;
    private LiveData<AdInfo> liveData;
    /**
     * Set on each successful show and read by the reward callback. It is not cleared afterwards,
     * so it keeps the last show's listener.
     */
    private RewardedListener listener;

    public LevelPlayRewardedWrapper(LevelPlayNetworkWrapper adNetwork, String adUnitId) {
        this.adNetwork = adNetwork;
        this.adUnitId = adUnitId;
    }

    @Override
    public void load(LifecycleOwner lifecycleOwner, Consumer<Boolean> listener) {
        if (liveData == null) {
            MutableLiveData<AdInfo> result = new MutableLiveData<>();
            liveData = result;
            adNetwork.init(ok -> {
                if (Boolean.TRUE.equals(ok)) {
                    IronSource.setLevelPlayRewardedVideoListener(new LevelPlayRewardedVideoListener() {
                        @Override
                        public void onAdAvailable(AdInfo adInfo) {
                            Log.v(LOG_TAG, "onAdLoaded: " + adUnitId + ", " + adInfo);
                            // Writes to the LiveData captured when this listener was registered,
                            // not to whatever the field holds now.
                            result.setValue(adInfo);
                        }

                        @Override
                        public void onAdUnavailable() {
                            Log.v(LOG_TAG, "onAdUnavailable: " + adUnitId);
                            result.setValue(null);
                            liveData = null;
                        }

                        @Override
                        public void onAdOpened(AdInfo adInfo) {
                        }

                        @Override
                        public void onAdRewarded(Placement placement, AdInfo adInfo) {
                            Log.v(LOG_TAG, "onAdRewarded");
                            // The qualified name is needed because the listener parameters of load
                            // and show shadow this field.
                            if (LevelPlayRewardedWrapper.this.listener != null) {
                                LevelPlayRewardedWrapper.this.listener.onReward();
                            }
                        }

                        @Override
                        public void onAdClosed(AdInfo adInfo) {
                        }

                        @Override
                        public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                        }

                        @Override
                        public void onAdClicked(Placement placement, AdInfo adInfo) {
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
        AdInfo ad = null;
        if (liveData != null) {
            ad = liveData.getValue();
        }
        if (ad != null) {
            // Stored before the SDK call so the reward callback finds it.
            this.listener = listener;
            IronSource.showRewardedVideo(activity, adUnitId);
            liveData = null;
            return true;
        }
        return false;
    }
}
