// Stand-in for LevelPlay's ISBannerSize: requested banner size in dp.
package com.ironsource.mediationsdk;

public class ISBannerSize {

    public ISBannerSize(int width, int height) {
    }
}
