// Stand-in for the Start.io SDK's StartAppSDK: initializes at once and remembers whether test ads are on.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {
    private static final String LOG_TAG = "StartAppSDK";

    /** Read by the banner to label itself as a test ad. */
    public static boolean testAdsEnabled;

    public static void init(Context context, String appId, boolean option) {
        Log.d(LOG_TAG, "init " + appId);
    }

    public static void setTestAdsEnabled(boolean enabled) {
        testAdsEnabled = enabled;
    }
}
