// Stand-in for the Google Mobile Ads SDK's InterstitialAd: loads for any ad unit id, showing is only logged.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {
    private boolean shown;

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        AdLoadCallback.postResult(adUnitId, callback, InterstitialAd::new);
    }

    public void show(Activity activity) {
        Log.d("InterstitialAd", (shown ? "already shown, ignored: " : "shown: ") + this);
        shown = true;
    }
}
