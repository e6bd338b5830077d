// Stand-in for AppLovin's MaxAd: a loaded placeholder ad.
package com.applovin.mediation;

public class MaxAd {
}
