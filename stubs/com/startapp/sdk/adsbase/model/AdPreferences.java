// Stand-in for the Start.io SDK's AdPreferences: the placement and tag of an ad request, which the stand-in ignores.
package com.startapp.sdk.adsbase.model;

public class AdPreferences {
    public void setPlacementId(String placementId) {
    }

    public void setAdTag(String adTag) {
    }
}
