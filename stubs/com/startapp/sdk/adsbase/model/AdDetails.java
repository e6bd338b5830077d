// Stand-in for the Start.io SDK's AdDetails: the click URLs of a native ad.
package com.startapp.sdk.adsbase.model;

public class AdDetails {
    private final String clickUrl;
    private final String trackingClickUrl;

    public AdDetails(String clickUrl, String trackingClickUrl) {
        this.clickUrl = clickUrl;
        this.trackingClickUrl = trackingClickUrl;
    }
}
