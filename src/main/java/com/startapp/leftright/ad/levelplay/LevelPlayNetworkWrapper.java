/*
 * Serves as the entry point for the IronSource LevelPlay network. It hands out banner,
 * interstitial and rewarded wrappers bound to itself and initializes the SDK once for all of them.
 * init stores its outcome in a single LiveData that every caller observes with the lifecycle owner
 * given at construction. Wrappers read the stored context through getContext.
 */
package com.startapp.leftright.ad.levelplay;

import androidx.core.util.Consumer;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.ironsource.mediationsdk.IronSource;
import com.startapp.leftright.R;
import com.startapp.leftright.ad.AdBannerWrapper;
import com.startapp.leftright.ad.AdInterstitialWrapper;
import com.startapp.leftright.ad.AdNetworkWrapper;
import com.startapp.leftright.ad.AdRewardedWrapper;
import com.startapp.leftright.ad.AdUnit;
import com.startapp.leftright.utils.Utils;

public class LevelPlayNetworkWrapper implements AdNetworkWrapper {
    private static final String LOG_TAG = "LevelPlayNetworkWrapper";
    private final Context context;
    private final LifecycleOwner lifecycleOwner;
    private MutableLiveData<Boolean> initialized;

    public LevelPlayNetworkWrapper(Context context, LifecycleOwner lifecycleOwner) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    public AdBannerWrapper getBanner(AdUnit adUnit) {
        return new LevelPlayBannerWrapper(this, adUnit.getId());
    }

    Context getContext() {
        return context;
    }

    @Override
    public AdInterstitialWrapper getInterstitial(AdUnit adUnit) {
        return new LevelPlayInterstitialWrapper(this, adUnit.getId());
    }

    @Override
    public AdRewardedWrapper getRewarded(AdUnit adUnit) {
        return new LevelPlayRewardedWrapper(this, adUnit.getId());
    }

    @Override
    public void init(Consumer<Boolean> ok) {
        if (initialized == null) {
            initialized = new MutableLiveData<>();
            // Runs only on the first init: the device advertiser id becomes the SDK user id before
            // init, and the app key comes from a string resource.
            String userId = IronSource.getAdvertiserId(context);
            IronSource.setUserId(userId);
            // Initializes the interstitial, rewarded video and banner units in one call. The
            // completion callback is the only place the LiveData gets a value, and that value is
            // always true.
            IronSource.init(context, context.getString(R.string.level_play_app_key), () -> initialized.setValue(true),
                    IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.BANNER);
        }
        Utils.once(initialized, lifecycleOwner, ok);
    }
}
