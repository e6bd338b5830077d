// Stand-in for AppLovin's MaxAdView: a yellow banner labelled "Ad: <unit>".
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public class MaxAdView extends TextView {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    /**
     * The format argument is ignored here, while the SDK uses it to choose the ad size.
     */
    public MaxAdView(String adUnitId, MaxAdFormat adFormat, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        setText("Ad: " + adUnitId);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.YELLOW);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        load(adUnitId, listener);
    }

    // Posts the load result; an empty ad unit id is refused. Returns the ad, or null when refused.
    static MaxAd load(String adUnitId, MaxAdListener listener) {
        MaxAd ad = TextUtils.isEmpty(adUnitId) ? null : new MaxAd();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad != null) {
                listener.onAdLoaded(ad);
            } else {
                listener.onAdLoadFailed(adUnitId, new MaxError("Empty ad unit id"));
            }
        });
        return ad;
    }
}
