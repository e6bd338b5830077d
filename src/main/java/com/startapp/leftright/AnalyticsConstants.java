/*
 * Names native ad and rewarded video analytics events as shared string constants.
 */
package com.startapp.leftright;

public interface AnalyticsConstants {


    /**
     * Interface fields are implicitly public static final, so each value is a compile-time
     * constant.
     */
    String NATIVE_AD_IMPRESSION = "native_ad_impression";
    String NATIVE_AD_CLICKED = "native_ad_clicked";
    String REWARDED_VIDEO_STARTED = "rewarded_video_started";
    String REWARDED_VIDEO_COMPLETED = "rewarded_video_completed";
    String REWARDED_VIDEO_CLICKED = "rewarded_video_clicked";
}
