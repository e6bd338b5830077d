// Stand-in for AppLovin's MaxAdFormat: ad view formats.
package com.applovin.mediation;

public enum MaxAdFormat {
    BANNER
}
