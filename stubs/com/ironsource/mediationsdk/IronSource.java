// Stand-in for LevelPlay's IronSource: init and placeholder banner, interstitial and rewarded ads.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

import java.util.UUID;

public class IronSource {
    private static final String ADVERTISER_ID = UUID.randomUUID().toString();
    private static boolean initialized;
    private static LevelPlayInterstitialListener interstitialListener;
    private static AdInfo interstitial;
    private static LevelPlayRewardedVideoListener rewardedListener;

    public enum AD_UNIT {
        INTERSTITIAL, REWARDED_VIDEO, BANNER
    }

    /**
     * Returns a random UUID that is fixed for the process, where the SDK returns the device's
     * advertising id.
     */
    public static String getAdvertiserId(Context context) {
        return ADVERTISER_ID;
    }

    public static void setUserId(String userId) {
    }

    /**
     * The app key and ad units are ignored, and init always completes.
     */
    public static void init(Context context, String appKey, InitializationListener listener,
            AD_UNIT... adUnits) {
        post(() -> {
            initialized = true;
            listener.onInitializationComplete();
        });
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout banner, String placementName) {
        TextView label = new TextView(banner.getContext());
        label.setText("Ad: " + placementName);
        label.setGravity(Gravity.CENTER);
        banner.setBackgroundColor(Color.YELLOW);
        banner.addView(label);
        post(() -> banner.listener.onAdLoaded(new AdInfo()));
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        boolean ready = initialized;
        post(() -> {
            if (ready) {
                interstitial = new AdInfo();
                interstitialListener.onAdReady(interstitial);
            } else {
                interstitialListener.onAdLoadFailed(new IronSourceError());
            }
        });
    }

    /**
     * Opened and closed are posted back to back, and onAdShowSucceeded is never called, unlike the
     * SDK.
     */
    public static void showInterstitial(Activity activity, String placementName) {
        AdInfo shown = interstitial;
        if (shown == null) {
            return;
        }
        interstitial = null;
        post(() -> {
            interstitialListener.onAdOpened(shown);
            interstitialListener.onAdClosed(shown);
        });
    }

    /**
     * Only reports availability if init has already completed, whereas the SDK loads by itself
     * once init finishes.
     */
    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
        rewardedListener = listener;
        if (initialized) {
            post(() -> listener.onAdAvailable(new AdInfo()));
        }
    }

    /**
     * Grants the reward on every call, even with no ad available, where the SDK waits until the
     * video is watched.
     */
    public static void showRewardedVideo(Activity activity, String placementName) {
        AdInfo shown = new AdInfo();
        post(() -> {
            rewardedListener.onAdOpened(shown);
            rewardedListener.onAdRewarded(new Placement(), shown);
            rewardedListener.onAdClosed(shown);
            rewardedListener.onAdAvailable(new AdInfo());
        });
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
