// Stand-in for the Start.io SDK's Ad: the ad a listener is told about.
package com.startapp.sdk.adsbase;

public class Ad {
}
