// Stand-in for the Start.io SDK's Banner: the standard banner view.
package com.startapp.sdk.ads.banner;

import android.content.Context;

public class Banner extends BannerBase {
    public Banner(Context context) {
        super(context);
    }
}
