// Stand-in for the Start.io SDK's BannerBase: a view that shows it is an ad once loaded.
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.model.AdPreferences;

public class BannerBase extends TextView {
    public BannerBase(Context context) {
        super(context);
    }

    public void setAdPreferences(AdPreferences adPreferences) {
    }

    public void loadAd() {
        setText(StartAppSDK.testAdsEnabled ? "Test ad" : "Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(255, 140, 0));
    }
}
