// Stand-in for AppLovin's AppLovinSdkConfiguration: what initialize hands back.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
