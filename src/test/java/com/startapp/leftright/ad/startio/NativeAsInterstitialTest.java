/*
 * Tests a native ad shown as a full-screen interstitial on a TV-sized landscape configuration with
 * native graphics, using a HelperServer that is started per test. The first test waits for
 * GameActivity's interstitial wrapper to hold a loaded value, ends a round and presses the d-pad
 * center to restart. It then builds the ad activity from the intent that was started and checks
 * its images, its texts and its QR code, whose redirect it follows. It also checks the close
 * countdown, and that the static transfer map is empty after destroy. The second test checks that
 * a failed load reports false and that a later load succeeds.
 */
package com.startapp.leftright.ad.startio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import androidx.lifecycle.LiveData;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.startapp.leftright.ComponentLocator;
import com.startapp.leftright.Host;
import com.startapp.leftright.R;
import com.startapp.leftright.ad.AdInterstitialWrapper;
import com.startapp.leftright.ui.GameActivity;

import helperserver.HelperServer;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativeAsInterstitialTest {
    /**
     * Kept in a field so that stopHelper can stop the server even when an assertion fails first.
     */
    private HelperServer helper;

    @After
    public void stopHelper() {
        // The field is null when a test never assigned a running server to it.
        if (helper != null) {
            helper.stop();
        }
    }

    /**
     * Polls at most 100 times, idling the main looper and then sleeping 50 ms, which allows about
     * 5 s of real time for work on other threads to post its results back. The final assertion
     * fails the test if done never became true.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Host.idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private static Bitmap bitmap(StartIoNativeAsInterstitialActivity activity, int id) {
        // The image view must hold a BitmapDrawable; any other drawable makes this cast throw.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    // Restart on a TV shows the native ad full-screen: its content, a QR code that leads through the helper to the click URL, and a close blocked for 3 s.
    @Test
    public void restartShowsNativeAdWithQrCode() throws Exception {
        helper = HelperServer.start();
        Host.start(Map.of());
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Host.idle();
        // The load runs off the main thread, so a single idle is not enough; this waits until the
        // wrapper's private liveData exists and holds a value.
        await(() -> {
            Object wrapper = Host.get(game, "interstitial");
            LiveData<?> loaded = (LiveData<?>) Host.get(wrapper, "liveData");
            return loaded != null && loaded.getValue() != null;
        });
        Host.answer(game, false);
        // The 1500 ms wait lets the game-over screen come up, as playRound does elsewhere.
        Host.idle(1500);
        // On a TV, restart is pressed with the d-pad center key rather than a tap.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        Host.idle();
        // Robolectric only records the activity that was started, so the test builds it from that
        // captured intent.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(StartIoNativeAsInterstitialActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<StartIoNativeAsInterstitialActivity> controller =
                Robolectric.buildActivity(StartIoNativeAsInterstitialActivity.class, intent).setup();
        StartIoNativeAsInterstitialActivity ad = controller.get();
        // Sent to the background and back before it is closed.
        controller.pause().stop().saveInstanceState(new Bundle()).restart().resume();
        for (int id : new int[] {R.id.image0, R.id.image1, R.id.image2}) {
            assertNotNull(bitmap(ad, id));
        }
        assertEquals("Sample app 1", Host.text(ad, R.id.title));
        assertEquals("A sample app shown by a test ad.", Host.text(ad, R.id.description));
        assertEquals("Category: Games", Host.text(ad, R.id.category));
        assertEquals("Installs: 1,000+", Host.text(ad, R.id.installs));
        assertEquals("Rating: ⭐⭐⭐⭐", Host.text(ad, R.id.rating));

        Bitmap qr = bitmap(ad, R.id.image3);
        // The pixels are copied as ARGB ints for RGBLuminanceSource, and HybridBinarizer turns
        // them into black and white for QRCodeReader.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertTrue(text, text.startsWith("https://helper.example/redirect?code="));
        HttpURLConnection redirect = (HttpURLConnection) new URL(text).openConnection();
        // Redirects are not followed, so the 302 status and its Location header can be read
        // directly.
        redirect.setInstanceFollowRedirects(false);
        assertEquals(302, redirect.getResponseCode());
        assertEquals("https://ads.example/click/1", redirect.getHeaderField("Location"));

        // While the countdown runs, the close button shows close_in with 3 and is disabled.
        assertEquals(ad.getString(R.string.close_in, 3), Host.text(ad, R.id.close));
        assertFalse(ad.findViewById(R.id.close).isEnabled());
        // Back is ignored during the countdown, so the activity is not finishing.
        ad.onBackPressed();
        assertFalse(ad.isFinishing());
        Host.idle(3000);
        // The screenshot is saved to target/native-ad.png after the countdown, so the enabled
        // close button appears in it.
        Host.png(ad, "native-ad");
        assertEquals(ad.getString(R.string.close), Host.text(ad, R.id.close));
        assertTrue(ad.findViewById(R.id.close).isEnabled());
        ad.findViewById(R.id.close).performClick();
        assertTrue(ad.isFinishing());
        controller.pause().stop().destroy();
        // Read by reflection, the static transfer map must be empty once the ad activity is
        // destroyed, so no entry outlives it.
        Field transfer = StartIoNativeAsInterstitialActivity.class.getDeclaredField("transfer");
        transfer.setAccessible(true);
        assertTrue(((Map<?, ?>) transfer.get(null)).isEmpty());
    }

    // With the helper unreachable the load reports false, and the next load starts afresh (it succeeds once the helper is up).
    @Test
    public void failedLoadIsNotReused() throws Exception {
        // Starting the server and stopping it at once leaves the helper unreachable for the first
        // load.
        HelperServer.start().stop();
        Host.start(Map.of());
        ComponentLocator locator = ComponentLocator.getInstance(RuntimeEnvironment.getApplication());
        locator.getRemoteConfig().get().fetchAndActivate();
        Host.idle();
        // interstitialTv is the placement used on a TV, and it is read straight from the
        // AdManager.
        AdInterstitialWrapper wrapper = locator.getAdManager().get().getInterstitial("interstitialTv");
        List<Boolean> results = new ArrayList<>();
        wrapper.load(locator, results::add);
        await(() -> results.size() == 1);
        assertEquals(List.of(false), results);

        helper = HelperServer.start();
        // The same wrapper loads again; a true result shows that the failed first load was not
        // reused.
        wrapper.load(locator, results::add);
        await(() -> results.size() == 2);
        assertEquals(List.of(false, true), results);
    }
}
