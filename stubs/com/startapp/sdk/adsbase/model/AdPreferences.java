// Stand-in for the Start.io SDK's AdPreferences: the placement and tag of an ad request.
package com.startapp.sdk.adsbase.model;

public class AdPreferences {
    private String placementId;
    private String adTag;

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }
}
