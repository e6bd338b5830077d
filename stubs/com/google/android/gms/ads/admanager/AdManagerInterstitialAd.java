// Stand-in for the Google Mobile Ads SDK's AdManagerInterstitialAd: loads for any ad unit id.
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class AdManagerInterstitialAd extends InterstitialAd {
    public static void load(Context context, String adUnitId, AdManagerAdRequest adRequest, AdManagerInterstitialAdLoadCallback callback) {
        AdLoadCallback.postResult(adUnitId, callback, AdManagerInterstitialAd::new);
    }
}
