/*
 * Loads one Start.io rewarded video ad per load cycle and holds it as a pending show action inside
 * LiveData. load waits for the network to initialize, requests the ad, and then publishes either a
 * consumer that shows it or null. The optional callback is attached through Utils.once and
 * receives true when a consumer arrived. show runs that consumer, stores the reward listener that
 * the video listener reads, and clears the field so the next load starts a new request.
 */
package com.startapp.leftright.ad.startio;

import androidx.core.util.Consumer;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.startapp.leftright.ad.AdRewardedWrapper;
import com.startapp.leftright.ad.RewardedListener;
import com.startapp.leftright.utils.Utils;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.startapp.sdk.adsbase.model.AdPreferences;

public class StartIoRewardedWrapper implements AdRewardedWrapper {
    private static final String LOG_TAG = "StartIoRewardedWrapper";
    private final StartIoNetworkWrapper adNetwork;
    private final String adTag;

    /**
     * Null means no request is pending; a null value means the request failed; a non-null value
     * shows the loaded ad.
     */
    MutableLiveData<Consumer<Activity>> liveData;
    /**
     * Read when the video reward fires, so show assigns it before it runs the consumer.
     */
    RewardedListener rewardedListener;

    public StartIoRewardedWrapper(StartIoNetworkWrapper adNetwork, String adTag) {
        this.adNetwork = adNetwork;
        this.adTag = adTag;
    }

    @Override
    public void load(final LifecycleOwner owner, final Consumer<Boolean> callback) {
        // Kept locally so the callback still observes the pending load even if the field is cleared meanwhile
        MutableLiveData<Consumer<Activity>> current = liveData;
        // Only the first call starts a request; later calls before failure or show reuse the same
        // LiveData and just wait on it.
        if (current == null) {
            final MutableLiveData<Consumer<Activity>> result = new MutableLiveData<>();
            liveData = result;
            current = result;
            adNetwork.init(value -> {
                if (Boolean.TRUE.equals(value)) {
                    AdPreferences preferences = new AdPreferences();
                    if (!TextUtils.isEmpty(adTag)) {
                        preferences.setAdTag(adTag);
                    }
                    final StartAppAd startAppAd = new StartAppAd(adNetwork.getContext());
                    startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, preferences, new AdEventListener() {
                        @Override
                        public void onReceiveAd(Ad ad) {
                            result.setValue(activity -> {
                                // The video listener is attached at show time, so the reward goes
                                // to the listener given to that show call.
                                startAppAd.setVideoListener(() -> {
                                    if (rewardedListener != null) {
                                        rewardedListener.onReward();
                                    }
                                });
                                startAppAd.showAd();
                            });
                        }

                        @Override
                        public void onFailedToReceiveAd(Ad ad) {
                            // A null value wakes waiting callbacks with false, and clearing the
                            // field lets the next load retry.
                            result.setValue(null);
                            liveData = null;
                        }
                    });
                } else {
                    result.setValue(null);
                    liveData = null;
                }
            });
        }
        if (callback != null) {
            Utils.once(current, owner, value -> callback.accept(value != null));
        }
    }

    @Override
    public boolean show(Activity activity, RewardedListener rewardedListener) {
        Consumer<Activity> callback = liveData != null ? liveData.getValue() : null;
        if (callback != null) {
            this.rewardedListener = rewardedListener;
            callback.accept(activity);
            // Clearing after showing means the ad is not shown twice; a later show returns false
            // until load succeeds again.
            liveData = null;
            return true;
        }
        return false;
    }
}
