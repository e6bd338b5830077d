/*
 * Runs StartActivity and GameActivity as a player would, through Host: each test starts a fresh
 * host with its server values, builds an activity, then taps views, presses back or idles the main
 * looper. NO_ADS gives an ad_units object with no entries, so there are no ad wrappers, while
 * Map.of() leaves ad_units unset and the default ads load. The checks cover the start button and
 * its analytics, the sound toggle and music, the timer and scores, vibration, the interstitial
 * cooldown, rewarded extra time, and back with its confirm dialog.
 */
package com.startapp.leftright.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.startapp.leftright.Host;
import com.startapp.leftright.R;
import com.startapp.leftright.sounds.SoundsService;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The game's screens, through StartActivity and GameActivity as a player runs them.
 */
@RunWith(RobolectricTestRunner.class)
public class GameScreensTest {
    /**
     * Valid JSON that names no placement, so every placement gives no ad.
     */
    private static final Map<String, String> NO_ADS = Map.of("ad_units", "{}");

    /**
     * Events logged later are appended to this same list, so the tests read them from here.
     */
    private final List<String> events = FirebaseAnalytics.getInstance(null).getLoggedEvents();
    /**
     * Kept so that tests can pause and resume the activity, as an ad covering it would.
     */
    private ActivityController<GameActivity> controller;

    private GameActivity game(Map<String, String> serverValues) {
        Host.start(serverValues);
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        Host.idle();
        return controller.get();
    }

    /** Ends the round with the given count of right answers and waits for the restart button. */
    private static void playRound(GameActivity activity, int rightAnswers) {
        for (int i = 0; i < rightAnswers; i++) {
            Host.answer(activity, true);
        }
        Host.answer(activity, false);
        // 1500 ms lets the game-over screen and its restart button come up.
        Host.idle(1500);
    }

    private static void restart(GameActivity activity) {
        activity.findViewById(R.id.restart).performClick();
        Host.idle();
    }

    @Test
    public void startOpensTheRoundAndLogsIt() {
        Host.start(NO_ADS);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        activity.findViewById(R.id.start).performClick();
        assertEquals(GameActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(events.contains("start_pressed"));
        // The tv user property is "false" on the default configuration and "true" under the
        // television qualifier.
        assertEquals("false", FirebaseAnalytics.getInstance(activity).getUserProperty("tv"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sound_btn).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.personalised_ads).getVisibility());
    }

    @Test
    @Config(qualifiers = "television")
    public void onATvTheSoundToggleIsHidden() {
        Host.start(NO_ADS);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.sound_btn).getVisibility());
        assertEquals("true", FirebaseAnalytics.getInstance(activity).getUserProperty("tv"));
    }

    @Test
    public void soundToggleStopsAndStartsTheMusicAndStartDelaysThePause() {
        SoundsService service = Host.start(NO_ADS);
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        Host.idle();
        assertTrue(Host.player(service).isPlaying());
        View sound = start.get().findViewById(R.id.sound_btn);
        sound.performClick();
        // Turning the sound off releases the service's player, so the field reads null.
        assertEquals(null, Host.player(service));
        sound.performClick();
        assertTrue(Host.player(service).isPlaying());

        start.get().findViewById(R.id.start).performClick();
        // Pausing right after Start keeps the music going; it stops only once 300 ms have passed.
        start.pause();
        assertTrue(Host.player(service).isPlaying());
        Host.idle(300);
        assertFalse(Host.player(service).isPlaying());
    }

    @Test
    public void rightAnswerCountsAndStartsTheTimerWrongOneEndsTheRound() {
        GameActivity activity = game(NO_ADS);
        // The timer shows seconds and hundredths: the round opens on 25 s.
        assertEquals("25:00", Host.text(activity, R.id.timer_text));
        Host.answer(activity, true);
        assertEquals("1", Host.text(activity, R.id.checkbox_text));
        assertNotEquals("25:00", Host.text(activity, R.id.timer_text));
        // Robolectric's clock, run on by the round's animations, puts the ticks at ...90 ms: 22,090 ms is 22.09 s.
        Host.idle(900);
        assertEquals("22:09", Host.text(activity, R.id.timer_text));
        Host.answer(activity, false);
        assertTrue(Host.content(activity) instanceof GameOverFragment);
        assertEquals("1", Host.text(activity, R.id.score));
    }

    @Test
    public void endOfRoundVibratesAndKeepsTheHighScoreOnlyWhenBeaten() {
        GameActivity activity = game(NO_ADS);
        playRound(activity, 2);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The end of the round vibrated for exactly DURATION_OF_VIBRATION ms.
        assertEquals(GameActivity.DURATION_OF_VIBRATION, shadowOf(vibrator).getMilliseconds());
        restart(activity);
        // A lower second score leaves the high score at 2, both on screen and in the default
        // preferences.
        playRound(activity, 1);
        assertEquals("1", Host.text(activity, R.id.score));
        assertEquals("2", Host.text(activity, R.id.high_score));
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(activity)
                .getInt(GameActivity.HIGH_SCORE, 0));
    }

    @Test
    public void restartShowsALoadedInterstitialOnceInTenSeconds() {
        // Without ad_units the default ads load, so an interstitial is ready for the first
        // restart.
        GameActivity activity = game(Map.of());
        playRound(activity, 0);
        restart(activity);
        assertTrue(events.contains("show_interstitial_success"));
        assertTrue(Host.content(activity) instanceof GameOverFragment);
        // The pause and resume stand for the ad being closed, after which the new round is shown.
        controller.pause().resume();
        Host.idle();
        assertTrue(Host.content(activity) instanceof GameFragment);

        playRound(activity, 0);
        // The second restart comes well within 10 s of the first show, so no ad is shown, the
        // round starts at once and show_interstitial_too_early is logged.
        restart(activity);
        assertTrue(Host.content(activity) instanceof GameFragment);
        assertTrue(events.contains("show_interstitial_too_early"));
    }

    @Test
    public void rewardedVideoBanksTenSecondsForTheNextRound() {
        GameActivity activity = game(Map.of());
        playRound(activity, 0);
        activity.findViewById(R.id.rewarded_video).performClick();
        Host.idle();
        // The toast names the 10 s that were banked.
        assertEquals(activity.getString(R.string.on_user_gained_reward, 10), ShadowToast.getTextOfLatestToast());
        restart(activity);
        // 35:00 is the 25 s base plus the 10 s reward.
        assertEquals("35:00", Host.text(activity, R.id.timer_text));
        Host.answer(activity, true);
        // The first right answer uses up the banked time, which resets the preference to 0.
        assertEquals(0, activity.getPreferences(Context.MODE_PRIVATE).getLong(GameActivity.EXTRA_TIME, 0));
    }

    @Test
    public void noRewardedVideoReadySaysSo() {
        GameActivity activity = game(NO_ADS);
        playRound(activity, 0);
        activity.findViewById(R.id.rewarded_video).performClick();
        // With NO_ADS there is no rewarded wrapper, so the tap only shows the not-ready toast.
        assertEquals(activity.getString(R.string.rewarded_video_not_ready), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backWhilePlayingAsksBeforeLeaving() {
        GameActivity activity = game(NO_ADS);
        Host.answer(activity, true);
        // Back during a round opens a confirm dialog instead of finishing, and its positive button
        // finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSecondBackWhileAskingOpensNoSecondDialog() {
        GameActivity activity = game(NO_ADS);
        Host.answer(activity, true);
        activity.onBackPressed();
        // A second back while the dialog is up must not stack another dialog.
        activity.onBackPressed();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void backOutsideARoundGoesBack() {
        GameActivity activity = game(NO_ADS);
        playRound(activity, 0);
        // Once the round has ended, back finishes the activity without asking.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
