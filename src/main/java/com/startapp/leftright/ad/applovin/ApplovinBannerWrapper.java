/*
 * Builds one AppLovin MAX banner view per wrapper and passes it to callers through LiveData. The
 * first load call asks the network wrapper to start the SDK. It then creates the view, sizes it,
 * starts its load and publishes it right away, before the ad content has arrived. Later load calls
 * reuse the same LiveData, so every caller gets the same view. Each callback is registered through
 * Utils.once under the lifecycle owner passed in.
 */
package com.startapp.leftright.ad.applovin;

import androidx.core.util.Consumer;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.startapp.leftright.R;
import com.startapp.leftright.ad.AdBannerWrapper;
import com.startapp.leftright.utils.Utils;

public class ApplovinBannerWrapper implements AdBannerWrapper {

    private final ApplovinNetworkWrapper adNetwork;
    private final String adUnitId;

    /**
     * Null until the first load, and never cleared afterwards. A failed SDK start or a failed ad
     * load therefore leaves the same result in place for all later calls.
     */
    LiveData<View> liveData;

    public ApplovinBannerWrapper(ApplovinNetworkWrapper adNetwork, String adUnitId) {
        this.adNetwork = adNetwork;
        this.adUnitId = adUnitId;
    }

    @Override
    public void load(Activity activity, LifecycleOwner lifecycleOwner, Consumer<View> callback) {
        if (liveData == null) {
            MutableLiveData<View> result = new MutableLiveData<>();
            liveData = result;
            // The view is built only inside the init callback, so it waits for the SDK to report
            // true; any other value publishes null instead of a view.
            adNetwork.init(value -> {
                if (Boolean.TRUE.equals(value)) {
                    MaxAdView adView = new MaxAdView(adUnitId, MaxAdFormat.BANNER,
                            adNetwork.getContext());
                    adView.setListener(new MaxAdViewAdListener() {
                        @Override
                        public void onAdLoaded(MaxAd ad) {
                            Log.v("LOG_TAG", "onAdLoaded: " + adUnitId + ", " + adView);
                        }

                        @Override
                        public void onAdLoadFailed(String ad, MaxError error) {
                            Log.e("LOG_TAG", "onAdLoadFailed: " + adUnitId + ", " + error);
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
                        public void onAdExpanded(MaxAd ad) {

                        }

                        @Override
                        public void onAdCollapsed(MaxAd ad) {

                        }

                        @Override
                        public void onAdDisplayFailed(MaxAd ad, MaxError error) {

                        }
                    });
                    // Height comes from the banner_height dimension resource and width fills the
                    // parent. The view is centred, which only takes effect inside a FrameLayout
                    // parent.
                    int height = adNetwork.getContext().getResources()
                            .getDimensionPixelSize(R.dimen.banner_height);
                    adView.setLayoutParams(new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.CENTER));
                    adView.loadAd();
                    // Published right after loadAd starts, so callers get the view whether or not
                    // onAdLoaded later fires. A failed load is only logged and still leaves this
                    // view published.
                    result.setValue(adView);
                } else {
                    result.setValue(null);
                }
            });
        }
        // A null callback still triggers SDK start and view creation, but nobody is notified.
        if (callback != null) {
            Utils.once(liveData, lifecycleOwner, callback);
        }
    }
}
