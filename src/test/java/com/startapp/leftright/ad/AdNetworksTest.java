/*
 * Drives GameActivity through banner, interstitial and rewarded ads for each network, and times
 * the retries of a failed interstitial load. The shared helper gives all three placements one
 * network's unit and checks that the banner container holds a single view of that network's class.
 * It then ends a round, waits out the interstitial cooldown and restarts, and finally claims a
 * rewarded video and checks the banked extra time. The retry test counts load_interstitial
 * analytics events after exact idle steps while frames are paused.
 */
package com.startapp.leftright.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.startapp.leftright.Host;
import com.startapp.leftright.R;
import com.startapp.leftright.ui.GameActivity;
import com.startapp.leftright.ui.GameFragment;
import com.startapp.leftright.ui.GameOverFragment;
import com.startapp.sdk.ads.banner.Banner;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
// GameActivity's ad cooldown reads System.currentTimeMillis: instrumented, it follows Robolectric's clock.
@Config(instrumentedPackages = "com.startapp.leftright.ui")
public class AdNetworksTest {
    @Test
    public void gam() {
        // Each network test passes the view class that its banner is expected to add to adBanner.
        bannerInterstitialAndReward("gam", AdManagerAdView.class);
    }

    @Test
    public void admob() {
        bannerInterstitialAndReward("admob", AdView.class);
    }

    @Test
    public void applovin() {
        bannerInterstitialAndReward("applovin", MaxAdView.class);
    }

    @Test
    public void levelplay() {
        bannerInterstitialAndReward("levelplay", IronSourceBannerLayout.class);
    }

    @Test
    public void startio() {
        bannerInterstitialAndReward("startio", Banner.class);
    }

    // A failed interstitial load is retried after 2 s, then after a doubled 4 s.
    @Test
    public void failedInterstitialLoadIsRetriedAfterADoublingDelay() {
        List<String> events = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents();
        // The logged-events list may already hold entries, so counting starts at its current size.
        int from = events.size();
        // The interstitial entry has an empty id, and its failing loads are the ones counted.
        Host.start(Map.of("ad_units", "{\"interstitial\":" + unit("admob", "") + "}"));
        // Frames paused and no window: the round's animations don't move the clock, only idle(ms) does.
        ShadowChoreographer.setPaused(true);
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).create().start();
        // The waits add up to 0, 1999, 2000, 5999 and 6000 ms. The first load happens at once, the
        // second at 2000 ms (2 s) and the third at 6000 ms (2 s + 4 s), with no load one
        // millisecond before each of those points.
        long[] waits = {0, 1999, 1, 3999, 1};
        int[] loads = {1, 1, 2, 2, 3};
        for (int i = 0; i < waits.length; i++) {
            Host.idle(waits[i]);
            assertEquals("after wait " + i, loads[i],
                    Collections.frequency(events.subList(from, events.size()), "load_interstitial"));
        }
        // Once the activity is gone, no retry is left to load on it.
        controller.stop().destroy();
        // 8000 ms more reaches 14000 ms, the time of a fourth load (6 s + the doubled 8 s), so a
        // count that stays at 3 shows that destroying the activity dropped it.
        Host.idle(8000);
        assertEquals(3, Collections.frequency(events.subList(from, events.size()), "load_interstitial"));
    }

    /**
     * The values are joined into the JSON without escaping, so they must not contain quotes or
     * backslashes.
     */
    private static String unit(String network, String id) {
        return "{\"network\":\"" + network + "\",\"id\":\"" + id + "\"}";
    }

    private static void bannerInterstitialAndReward(String network, Class<? extends View> bannerClass) {
        String unit = unit(network, network + "-unit");
        Host.start(Map.of("ad_units", "{\"banner\":" + unit + ",\"interstitial\":" + unit + ",\"rewarded\":" + unit + "}"));
        // setup runs create through resume, so the banner is already attached when it is checked.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        Host.idle();
        GameActivity activity = controller.get();
        ViewGroup banner = activity.findViewById(R.id.adBanner);
        // Exactly one child: the network's banner view and nothing else.
        assertEquals(1, banner.getChildCount());
        assertTrue(bannerClass.isInstance(banner.getChildAt(0)));

        // A wrong answer ends the round at once, which brings up the game-over screen with its
        // restart button.
        Host.answer(activity, false);
        // That clock starts at 0, so the first show too waits for the 10 s cooldown.
        Host.idle(GameActivity.INTERSTITIAL_INTERVAL);
        activity.findViewById(R.id.restart).performClick();
        Host.idle();
        // The restart has already used up the loaded interstitial, so a second show on the same
        // wrapper returns false.
        assertFalse(((AdInterstitialWrapper) Host.get(activity, "interstitial")).show(activity));
        // The game-over screen stays up while the ad covers the activity; the pause and resume
        // that follow stand for the ad being closed, after which the new round's GameFragment is
        // shown.
        assertTrue(Host.content(activity) instanceof GameOverFragment);
        controller.pause().resume();
        Host.idle();
        assertTrue(Host.content(activity) instanceof GameFragment);

        Host.answer(activity, false);
        Host.idle(10_001);
        activity.findViewById(R.id.rewarded_video).performClick();
        // The ad covers the activity, which resumes (and loads the next ad) before the reward comes.
        controller.pause().resume();
        Host.idle();
        // The reward is banked as EXTRA_TIME in the activity's private preferences, to be used in
        // the next round.
        assertEquals(GameActivity.EXTRA_TIME_REWARD,
                activity.getPreferences(Context.MODE_PRIVATE).getLong(GameActivity.EXTRA_TIME, 0));
    }
}
