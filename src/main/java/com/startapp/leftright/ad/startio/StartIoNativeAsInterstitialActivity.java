/*
 * Shows a loaded native ad full screen with its images, texts, rating and QR code, and lets the
 * user close it only after a three-second countdown. The ad objects cannot travel in an Intent, so
 * createIntent parks them in a static map under a random key and passes only the key. onCreate
 * takes the entry out of the map, and onSaveInstanceState parks it again under a new key so a
 * recreated activity can reclaim it. The saved entry is removed when the activity finishes.
 */
package com.startapp.leftright.ad.startio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.startapp.leftright.R;
import com.startapp.sdk.ads.nativead.NativeAdDetails;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class StartIoNativeAsInterstitialActivity extends Activity {
    private static final String LOG_TAG = "StartIoNativeAsInterstitialActivity";

    private static final String TRANSFER_KEY = "a9f63fdb2c96e5de";
    private static final String OPENED_TIMESTAMP_MILLIS = "41c1c5162455a840";

    private static final long CLOSE_BUTTON_DELAY_MILLIS = 3000;

    static class AdData {
        final StartAppNativeAd nativeAd;
        final NativeAdDetails adDetails;
        final Bitmap qrCode;

        AdData(StartAppNativeAd nativeAd, NativeAdDetails adDetails, Bitmap qrCode) {
            this.nativeAd = nativeAd;
            this.adDetails = adDetails;
            this.qrCode = qrCode;
        }
    }

    /**
     * Holds entries from put until remove. Because remove deletes the entry, each key can be
     * claimed only once.
     */
    private static final Map<String, AdData> transfer = new HashMap<>();

    private AdData adData;
    /**
     * Uptime when the ad was first shown. It is kept across recreation, so the countdown resumes
     * instead of restarting.
     */
    private long openedUptimeMillis;
    /**
     * Key of the latest saved entry. It is removed on the next save or when the activity finishes.
     */
    private String savedKey;

    /**
     * Rechecks every 100 ms. While time remains, the label shows whole seconds rounded up: 2,150
     * ms left gives 2150 / 1000 + 1 = 3. Once the delay has passed, it enables the button, focuses
     * it, and makes a click finish the activity.
     */
    private void countDown(TextView close) {
        long timeLeftMillis = getTimeLeftMillis();

        if (timeLeftMillis > 0) {
            close.setText(getString(R.string.close_in, timeLeftMillis / 1000 + 1));

            close.postDelayed(() -> countDown(close), 100);
        } else {
            close.setText(R.string.close);
            close.setOnClickListener(button -> {
                // The button is disabled first, so a second click cannot run finish again.
                button.setEnabled(false);

                finish();
            });
            close.setEnabled(true);
            close.requestFocus();
        }
    }

    public static Intent createIntent(Context context, StartAppNativeAd nativeAd,
                                      NativeAdDetails adDetails, Bitmap qrCode) {
        Intent intent = new Intent(context, StartIoNativeAsInterstitialActivity.class);

        intent.putExtra(TRANSFER_KEY, put(new AdData(nativeAd, adDetails, qrCode)));

        return intent;
    }

    private long getTimeLeftMillis() {
        // Uptime is not affected by wall-clock changes. The result turns negative once the delay
        // has passed.
        return openedUptimeMillis + CLOSE_BUTTON_DELAY_MILLIS - SystemClock.uptimeMillis();
    }

    private static String put(AdData adData) {
        String key = null;

        // Draws new UUIDs until one is unused, so an existing entry is never overwritten.
        while ((key == null) || transfer.containsKey(key)) {
            key = UUID.randomUUID().toString();
        }

        transfer.put(key, adData);

        return key;
    }

    /**
     * Rounds the rating down to whole stars, so 4.7 gives four stars. A rating below 1 gives null,
     * which hides the rating line.
     */
    private static String ratingToStars(float rating) {
        return (rating >= 5) ? "⭐⭐⭐⭐⭐" :
                ((rating >= 4) ? "⭐⭐⭐⭐" :
                        ((rating >= 3) ? "⭐⭐⭐" :
                                ((rating >= 2) ? "⭐⭐" :
                                        ((rating >= 1) ? "⭐" : null))));
    }

    private static AdData remove(String key) {
        // A null key gives null, which makes onCreate finish the activity.
        return (key != null) ? transfer.remove(key) : null;
    }

    /**
     * Hides the view for null or empty text. Otherwise it fills the %s of format: "Installs: %s"
     * with "1000" gives "Installs: 1000".
     */
    private static void setTextOrGone(TextView view, String text, String format) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else if (format == null) {
            view.setText(text);
        } else {
            view.setText(String.format(format, text));
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored until the countdown ends. Less than 1 ms left counts as ended.
        if (getTimeLeftMillis() < 1) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            // On a first start, takes the data out of the map and starts the countdown clock.
            adData = remove(getIntent().getStringExtra(TRANSFER_KEY));
            openedUptimeMillis = SystemClock.uptimeMillis();
        } else {
            // When recreated, uses the key stored by onSaveInstanceState and the original opening
            // time.
            adData = remove(savedInstanceState.getString(TRANSFER_KEY));
            openedUptimeMillis = savedInstanceState.getLong(OPENED_TIMESTAMP_MILLIS);
        }

        // Missing data closes the screen at once. This happens with an unknown key, or after a new
        // process starts with an empty static map.
        if (adData == null) {
            finish();

            return;
        }

        setContentView(R.layout.a_startio_native_as_interstitial);

        ImageView image0 = findViewById(R.id.image0);
        ImageView image1 = findViewById(R.id.image1);
        ImageView image2 = findViewById(R.id.image2);
        ImageView image3 = findViewById(R.id.image3);
        TextView title = findViewById(R.id.title);
        TextView description = findViewById(R.id.description);
        TextView category = findViewById(R.id.category);
        TextView installs = findViewById(R.id.installs);
        TextView rating = findViewById(R.id.rating);

        // image0 and image2 both show the secondary image.
        image0.setImageBitmap(adData.adDetails.getSecondaryImageBitmap());
        image1.setImageBitmap(adData.adDetails.getImageBitmap());
        image2.setImageBitmap(adData.adDetails.getSecondaryImageBitmap());
        image3.setImageBitmap(adData.qrCode);
        setTextOrGone(title, adData.adDetails.getTitle(), null);
        setTextOrGone(description, adData.adDetails.getDescription(), null);
        setTextOrGone(category, adData.adDetails.getCategory(), "Category: %s");
        setTextOrGone(installs, adData.adDetails.getInstalls(), "Installs: %s");
        setTextOrGone(rating, ratingToStars(adData.adDetails.getRating()), "Rating: %s");

        View root = findViewById(R.id.root);

        // Hands the root view to the SDK for interaction handling. The empty listener below makes
        // root clickable.
        adData.adDetails.registerViewForInteraction(root);

        root.setOnClickListener(unused -> {});

        countDown(findViewById(R.id.close));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (adData != null) {
            // Stores the data again under a new key, because onCreate removed the old entry. The
            // entry of an earlier save is dropped, as only the newest state is restored.
            remove(savedKey);
            savedKey = put(adData);
            outState.putString(TRANSFER_KEY, savedKey);
        }

        // Saved even without data, so the countdown start survives recreation.
        outState.putLong(OPENED_TIMESTAMP_MILLIS, openedUptimeMillis);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closed for good, nothing will restore the saved entry.
        if (isFinishing()) {
            remove(savedKey);
        }
    }
}
