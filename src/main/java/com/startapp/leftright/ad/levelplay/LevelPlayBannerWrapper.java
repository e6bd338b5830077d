/*
 * Creates one IronSource LevelPlay banner layout per wrapper and shares it through a LiveData.
 * Once the network init succeeds, it sizes the banner from the banner_height dimension and
 * attaches a listener that only logs load results. It then starts loading and publishes the layout
 * at once, so callers receive the view before its ad arrives. A failed init publishes null
 * instead. The LiveData is never cleared, so later load calls get the same layout or the same
 * null.
 */
package com.startapp.leftright.ad.levelplay;

import androidx.core.util.Consumer;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;
import com.startapp.leftright.R;
import com.startapp.leftright.ad.AdBannerWrapper;
import com.startapp.leftright.utils.Utils;

public class LevelPlayBannerWrapper implements AdBannerWrapper {
    private final LevelPlayNetworkWrapper adNetwork;
    private final String adUnitId;
    LiveData<View> liveData;

    public LevelPlayBannerWrapper(LevelPlayNetworkWrapper adNetwork, String adUnitId) {
        this.adNetwork = adNetwork;
        this.adUnitId = adUnitId;
    }

    @Override
    public void load(Activity activity, LifecycleOwner lifecycleOwner, Consumer<View> listener) {
        if (liveData == null) {
            MutableLiveData<View> result = new MutableLiveData<>();
            liveData = result;
            adNetwork.init(ok -> {
                if (Boolean.TRUE.equals(ok)) {
                    Resources resources = adNetwork.getContext().getResources();
                    // The same dimension is read twice: the float pixel value feeds the dp
                    // conversion for the SDK size, and the rounded pixel size sets the layout
                    // height.
                    float size = resources.getDimension(R.dimen.banner_height);
                    int height = resources.getDimensionPixelSize(R.dimen.banner_height);
                    // Converts pixels back to dp. For example, a 50dp dimension on a density-2.0
                    // screen gives 100 px, and 100 / 2.0 rounds to 50.
                    int heightDp = Math.round(size / resources.getDisplayMetrics().density);
                    // The banner is created with the activity passed to load, while resources come
                    // from the network wrapper's context; its width is fixed at 320 dp.
                    IronSourceBannerLayout bannerLayout = IronSource.createBanner(activity, new ISBannerSize(320, heightDp));
                    // Fills the parent's width at the pixel height computed above and centers the
                    // banner inside a FrameLayout parent.
                    bannerLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.CENTER));
                    bannerLayout.setLevelPlayBannerListener(new LevelPlayBannerListener() {
                        @Override
                        public void onAdLoaded(AdInfo adInfo) {
                            Log.v("LOG_TAG", "onAdLoaded: " + adUnitId);
                        }

                        @Override
                        public void onAdLoadFailed(IronSourceError ironSourceError) {
                            Log.e("LOG_TAG", "onAdLoadFailed: " + adUnitId);
                        }

                        @Override
                        public void onAdClicked(AdInfo adInfo) {
                        }

                        @Override
                        public void onAdScreenPresented(AdInfo adInfo) {
                        }

                        @Override
                        public void onAdScreenDismissed(AdInfo adInfo) {
                        }

                        @Override
                        public void onAdLeftApplication(AdInfo adInfo) {
                        }
                    });
                    IronSource.loadBanner(bannerLayout, adUnitId);
                    result.setValue(bannerLayout);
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
