// Stand-in for the Start.io SDK's NativeAdDetails: one native ad with plain made-up content.
package com.startapp.sdk.ads.nativead;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.startapp.sdk.adsbase.model.AdDetails;

public class NativeAdDetails {
    private static final String LOG_TAG = "NativeAdDetails";

    private final AdDetails adDetails;
    private final String title;
    private final Bitmap imageBitmap;
    private final Bitmap secondaryImageBitmap;

    /**
     * The content is built from the number, where the SDK takes it from the ad response.
     */
    NativeAdDetails(int number, boolean withBitmaps) {
        adDetails = new AdDetails("https://ads.example/click/" + number,
                "https://ads.example/track/" + number);
        title = "Sample app " + number;
        imageBitmap = withBitmaps ? solidBitmap(Color.BLUE) : null;
        secondaryImageBitmap = withBitmaps ? solidBitmap(Color.GREEN) : null;
    }

    /**
     * A plain colour fill takes the place of the image that the SDK downloads.
     */
    private static Bitmap solidBitmap(int color) {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);

        bitmap.eraseColor(color);

        return bitmap;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public Bitmap getSecondaryImageBitmap() {
        return secondaryImageBitmap;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return "A sample app shown by a test ad.";
    }

    public String getCategory() {
        return "Games";
    }

    public String getInstalls() {
        return "1,000+";
    }

    public float getRating() {
        return 4.5f;
    }

    /**
     * Only logs, while the SDK also tracks the impression and wires up clicks.
     */
    public void registerViewForInteraction(View view) {
        Log.d(LOG_TAG, "impression " + title);
    }
}
