// Stand-in for the Start.io SDK's NativeAdPreferences: how many native ads to load, and whether with bitmaps.
package com.startapp.sdk.ads.nativead;

import com.startapp.sdk.adsbase.model.AdPreferences;

public class NativeAdPreferences extends AdPreferences {
    int adsNumber;
    boolean autoBitmapDownload;

    public void setAdsNumber(int adsNumber) {
        this.adsNumber = adsNumber;
    }

    public void setAutoBitmapDownload(boolean autoBitmapDownload) {
        this.autoBitmapDownload = autoBitmapDownload;
    }
}
