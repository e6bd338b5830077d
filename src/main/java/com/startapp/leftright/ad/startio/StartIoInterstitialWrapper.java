/*
 * Prepares a Start.io full-screen ad and shows it on demand. load initializes the network, then
 * loads a regular StartAppAd, or a single native ad when the tag starts with "native-". Either
 * path stores a Consumer<Activity> that shows the ad, or null on failure. For native ads, a worker
 * thread reads the click URLs by reflection and trades them with a helper server for a short code.
 * It then encodes a redirect link to that code as a QR bitmap for
 * StartIoNativeAsInterstitialActivity. show runs the consumer once and clears liveData, as
 * failures also do, so the next load fetches a fresh ad.
 */
package com.startapp.leftright.ad.startio;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.util.Consumer;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import com.startapp.leftright.ad.AdInterstitialWrapper;
import com.startapp.leftright.utils.Utils;
import com.startapp.sdk.ads.nativead.NativeAdDetails;
import com.startapp.sdk.ads.nativead.NativeAdPreferences;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.startapp.sdk.adsbase.model.AdDetails;
import com.startapp.sdk.adsbase.model.AdPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StartIoInterstitialWrapper implements AdInterstitialWrapper {
    private static final String LOG_TAG = "StartIoInterstitialWrapper";
    private static final Uri SERVER_HELPER_URL = Uri.parse("https://helper.example");

    private final StartIoNetworkWrapper adNetwork;
    private final String adTag;

    /**
     * Pending or finished load, shared by load and show. Null means no load is active, so the next
     * load starts a new request. A null value inside means the load failed.
     */
    private MutableLiveData<Consumer<Activity>> liveData;

    public StartIoInterstitialWrapper(StartIoNetworkWrapper adNetwork, String adTag) {
        this.adNetwork = adNetwork;
        this.adTag = adTag;
    }

    /**
     * Reads the click URLs from a native ad by reflection: first the field of NativeAdDetails
     * whose type is AdDetails, then the fields named clickUrl and trackingClickUrl on AdDetails.
     * Throws IllegalStateException if any of these fields is absent. Returns null if the details
     * object or either URL is null. Otherwise returns a JSON object holding both URLs under the
     * same names.
     */
    private static JSONObject extractUrls(NativeAdDetails nativeAdDetails) {
        Field field = null;

        for (Field declaredField : NativeAdDetails.class.getDeclaredFields()) {
            if (declaredField.getType() == AdDetails.class) {
                field = declaredField;
                declaredField.setAccessible(true);

                // Only the first field of type AdDetails is used.
                break;
            }
        }

        if (field == null) {
            throw new IllegalStateException();
        }

        Field clickUrlField = null;
        Field trackingClickUrlField = null;

        for (Field declaredField : AdDetails.class.getDeclaredFields()) {
            if (declaredField.getName().equals("clickUrl")) {
                declaredField.setAccessible(true);
                clickUrlField = declaredField;
            } else if (declaredField.getName().equals("trackingClickUrl")) {
                declaredField.setAccessible(true);
                trackingClickUrlField = declaredField;
            }
        }

        if ((clickUrlField != null) && (trackingClickUrlField != null)) {
            try {
                // Each field was made accessible above. An IllegalAccessException or JSONException
                // here is rethrown unchecked.
                AdDetails adDetails = (AdDetails) field.get(nativeAdDetails);

                if (adDetails != null) {
                    String clickUrl = (String) clickUrlField.get(adDetails);
                    String trackingClickUrl = (String) trackingClickUrlField.get(adDetails);

                    if ((clickUrl != null) && (trackingClickUrl != null)) {
                        JSONObject json = new JSONObject();

                        json.put("clickUrl", clickUrl);
                        json.put("trackingClickUrl", trackingClickUrl);

                        return json;
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            } catch (IllegalAccessException | JSONException e) {
                throw new RuntimeException(e);
            }
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * Asks ZXing for a 360 by 360 QR code and copies it into an ARGB_8888 bitmap, with black
     * modules on white. The bitmap takes the matrix's own size. Returns null when encoding fails.
     */
    private static Bitmap generateQrCode(String data) {
        Bitmap result = null;

        try {
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix bitGrid = writer.encode(data, BarcodeFormat.QR_CODE, 360, 360);
            int width = bitGrid.getWidth();
            int height = bitGrid.getHeight();
            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major order: pixel (x, y) goes to index y * width + x, the layout
                    // setPixels reads with stride width. For example, x 5 and y 2 at width 360
                    // land at 725.
                    pixels[(y * width) + x] = bitGrid.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }

            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            result.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (WriterException e) {
            // No QR code when encoding fails
        }

        return result;
    }

    /**
     * Chains the steps: extract the URLs, exchange them for a short code, then encode a redirect
     * link that carries the code as its code query parameter. Returns null if the URLs are
     * missing, the exchange fails or encoding fails. It does network I/O, so it runs on a worker
     * thread.
     */
    private static Bitmap getQrCode(NativeAdDetails nativeAdDetails) {
        Bitmap result = null;

        JSONObject urls = extractUrls(nativeAdDetails);

        if (urls != null) {
            String code = shortify(urls);

            if (code != null) {
                Uri uri = SERVER_HELPER_URL
                        .buildUpon()
                        .appendPath("redirect")
                        .appendQueryParameter("code", code)
                        .build();

                result = generateQrCode(uri.toString());
            }
        }

        return result;
    }

    /**
     * On success the stored consumer calls showAd and ignores the activity it receives. On failure
     * the result gets null and liveData is cleared, so a later load can retry.
     */
    private void loadInterstitial(MutableLiveData<Consumer<Activity>> result) {
        AdPreferences adPreferences = new AdPreferences();

        // The tag is set only when it is non-empty.
        if (!TextUtils.isEmpty(adTag)) {
            adPreferences.setAdTag(adTag);
        }

        StartAppAd startAppAd = new StartAppAd(adNetwork.getContext());

        startAppAd.loadAd(adPreferences, new AdEventListener() {
            @Override
            public void onFailedToReceiveAd(Ad ad) {
                result.setValue(null);

                liveData = null;
            }

            @Override
            public void onReceiveAd(Ad ad) {
                result.setValue(activity -> {
                    startAppAd.showAd();
                });
            }
        });
    }

    /**
     * The adTag parameter shadows the field and holds the tag with its prefix already removed.
     */
    private void loadNativeAsInterstitial(MutableLiveData<Consumer<Activity>> result, String adTag) {
        NativeAdPreferences nativeAdPreferences = new NativeAdPreferences();

        // Asks for one ad with its bitmaps downloaded, because the activity shows the bitmaps
        // directly.
        nativeAdPreferences.setAdsNumber(1);
        nativeAdPreferences.setAutoBitmapDownload(true);

        if (!TextUtils.isEmpty(adTag)) {
            nativeAdPreferences.setAdTag(adTag);
        }

        StartAppNativeAd nativeAd = new StartAppNativeAd(adNetwork.getContext());

        nativeAd.setPreferences(nativeAdPreferences);

        nativeAd.loadAd(new AdEventListener() {
            @Override
            public void onFailedToReceiveAd(Ad ad) {
                result.setValue(null);

                liveData = null;
            }

            @Override
            public void onReceiveAd(Ad ad) {
                ArrayList<NativeAdDetails> adsList = nativeAd.getNativeAds();

                // Only the first ad is used. A missing or empty list counts as failure.
                if ((adsList != null) && (adsList.size() > 0) && (adsList.get(0) != null)) {
                    NativeAdDetails adDetails = adsList.get(0);

                    // Reflection, the HTTP request and QR encoding run on a worker thread, so
                    // results are published with postValue instead of setValue.
                    new Thread(() -> {
                        Bitmap qrCode = getQrCode(adDetails);

                        if (qrCode != null) {
                            // The consumer opens the full-screen activity with the native ad, its
                            // details and the QR bitmap.
                            result.postValue(activity -> {
                                activity.startActivity(StartIoNativeAsInterstitialActivity.createIntent(
                                        activity, nativeAd, adDetails, qrCode));
                            });
                        } else {
                            result.postValue(null);

                            // Cleared on the main thread, where load and show read it.
                            new Handler(Looper.getMainLooper()).post(() -> liveData = null);
                        }
                    }).start();
                } else {
                    result.setValue(null);

                    liveData = null;
                }
            }
        });
    }

    /**
     * POSTs the JSON as the body of a request to the helper's shortify path and returns the first
     * line of the response. Any I/O failure, including an error status, gives null. A malformed
     * URL is rethrown unchecked, and the connection is disconnected in every case.
     */
    private static String shortify(JSONObject jsonObject) {
        String shortenedUrl = null;

        HttpURLConnection urlConnection = null;

        try {
            URL url = new URL(SERVER_HELPER_URL.buildUpon().appendPath("shortify").build().toString());
            byte[] postData = jsonObject.toString().getBytes();

            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            // Content-Length is the byte count of the body, not the string length.
            urlConnection.setRequestProperty("Content-Length", String.valueOf(postData.length));

            try (OutputStream outputStream = urlConnection.getOutputStream()) {
                outputStream.write(postData);

                try (BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(urlConnection.getInputStream()))) {
                    shortenedUrl = bufferedReader.readLine();
                }
            }

        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            shortenedUrl = null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return shortenedUrl;
    }

    /**
     * Starts at most one load at a time. While liveData holds a pending or finished result,
     * repeated calls only attach their callback to it. The callback gets true when a show consumer
     * is ready and false on failure.
     */
    @Override
    public void load(LifecycleOwner lifecycleOwner, Consumer<Boolean> callback) {
        // The local copy keeps this call's callback bound to this load, even if a failure handler
        // clears the field.
        MutableLiveData<Consumer<Activity>> mutableLiveData = liveData;

        if (mutableLiveData == null) {
            mutableLiveData = new MutableLiveData<>();

            liveData = mutableLiveData;

            MutableLiveData<Consumer<Activity>> result = mutableLiveData;

            adNetwork.init(initialized -> {
                if (Boolean.TRUE.equals(initialized)) {
                    // Example: tag "native-home" loads a native ad with tag "home", because
                    // substring(7) drops the seven-character prefix. Any other tag loads a regular
                    // interstitial.
                    if (adTag.startsWith("native-")) {
                        loadNativeAsInterstitial(result, adTag.substring(7));
                    } else {
                        loadInterstitial(result);
                    }
                } else {
                    result.setValue(null);

                    liveData = null;
                }
            });
        }

        if (callback != null) {
            Utils.once(mutableLiveData, lifecycleOwner, consumer -> {
                callback.accept(consumer != null);
            });
        }
    }

    /**
     * Returns false when nothing was loaded, loading has not finished, or it failed. Otherwise it
     * shows the ad and clears liveData, so the same ad is not shown twice and the next load
     * fetches a new one.
     */
    @Override
    public boolean show(Activity activity) {
        Consumer<Activity> consumer = (liveData != null) ? liveData.getValue() : null;

        if (consumer != null) {
            consumer.accept(activity);

            liveData = null;

            return true;
        } else {
            return false;
        }
    }
}
