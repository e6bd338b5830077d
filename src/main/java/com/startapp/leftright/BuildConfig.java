package com.startapp.leftright;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.casual.apps.leftright";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 57;
  public static final String VERSION_NAME = "1.2.23";
  public static final String DEFAULT_AD_UNITS = "{\"banner\":{\"network\":\"gam\",\"id\":\"/YOUR_NETWORK_CODE,YOUR_CHILD_NETWORK_CODE/child_test_unit\"},\"interstitial\":{\"network\":\"gam\",\"id\":\"/YOUR_NETWORK_CODE,YOUR_CHILD_NETWORK_CODE/startio_video_all\"},\"interstitialTv\":{\"network\":\"startio\",\"id\":\"native-\"},\"rewarded\":{\"network\":\"startio\",\"id\":\"\"}}";
}
