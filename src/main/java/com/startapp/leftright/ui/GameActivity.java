/*
 * Hosts a game round and its game-over screen as fragments in one container, and wraps them with
 * ads, scores and key input. A round starts with GameFragment, whose arguments carry any banked
 * extra time. onEndGame records the high score and swaps in GameOverFragment, and a restart may
 * first show an interstitial, deferring the new round to the next resume. Ads are created once
 * remote config is fetched and are reloaded with growing delays on failure. Interstitials and
 * rewarded videos share one cooldown timestamp, and D-pad presses are offered to registered
 * listeners before default handling.
 */
package com.startapp.leftright.ui;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.ironsource.mediationsdk.IronSource;
import com.startapp.leftright.ComponentLocator;
import com.startapp.leftright.Constants;
import com.startapp.leftright.R;
import com.startapp.leftright.ad.AdInterstitialWrapper;
import com.startapp.leftright.ad.AdRewardedWrapper;
import com.startapp.leftright.core.GameLifecycle;
import com.startapp.leftright.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GameActivity extends BaseActivity implements GameLifecycle, RewardedVideoButtonListener {

  private static final String LOG_TAG = "GameActivity";

  public static final int DURATION_OF_VIBRATION = 300;
  /**
   * Cooldown in milliseconds after an interstitial or a completed rewarded video, during which
   * neither ad is shown.
   */
  public static final long INTERSTITIAL_INTERVAL = 10000;
  public static final String INTERSTITIAL_LAST_SHOWN = "f35a71ab";
  public static final String EXTRA_TIME = "6ac74803";
  public static final String LAST_SCORE = "0535447d";
  public static final String HIGH_SCORE = "751819a7";

  /**
   * Bonus time in milliseconds banked for each completed rewarded video.
   */
  public static final int EXTRA_TIME_REWARD = 10000;

  private final MutableLiveData<Boolean> overlayVisible = new MutableLiveData<>();
  private final MutableLiveData<Boolean> loadingVisible = new MutableLiveData<>();
  private androidx.appcompat.app.AlertDialog exitDialog;
  private AdInterstitialWrapper interstitial;
  private AdRewardedWrapper rewarded;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Runnable showLoading = () -> loadingVisible.postValue(true);
  /**
   * Backoff delay shared by both ad loaders. Each failure schedules a retry after the current
   * value and then doubles it, up to five minutes: 2000, 4000, 8000 ms and so on, capped at
   * 300000.
   */
  private long interstitialReloadDelayMillis = 2000;
  private boolean isPlaying;
  /**
   * Action deferred until the activity resumes after an interstitial; onResume runs it once and
   * clears it.
   */
  private Runnable afterInterstitial;
  /**
   * Receives D-pad presses in registration order; the first listener that returns true consumes
   * the event.
   */
  private List<KeyListener> keyListeners = new ArrayList<>(2);

  private long getExtraTimeMillis() {
    // Reads banked bonus time from this activity's private preferences, clamped so a stored
    // negative value reads as 0.
    return Math.max(getPreferences(MODE_PRIVATE).getLong(EXTRA_TIME, 0), 0);
  }

  private void loadAds() {
    loadInterstitial();
    loadRewarded();
  }

  private void loadInterstitial() {
    // Does nothing until onRemoteConfigReady has created the wrapper.
    if (interstitial != null) {
      analytics.get().logEvent("load_interstitial", null);
      interstitial.load(this, value -> {
        if (!Boolean.TRUE.equals(value)) {
          analytics.get().logEvent("load_interstitial_callback_failure", null);
          // Retries after the current delay; a success leaves the delay unchanged.
          handler.postDelayed(this::loadInterstitial, interstitialReloadDelayMillis);
          interstitialReloadDelayMillis = Math.min(interstitialReloadDelayMillis * 2, 5 * 60 * 1000);
        } else {
          analytics.get().logEvent("load_interstitial_callback_success", null);
        }
      });
    }
  }

  private void loadRewarded() {
    if (rewarded != null) {
      analytics.get().logEvent("load_rewarded", null);
      rewarded.load(this, value -> {
        if (Boolean.TRUE.equals(value)) {
          analytics.get().logEvent("load_rewarded_callback_success", null);
        } else {
          analytics.get().logEvent("load_rewarded_callback_failure", null);
          handler.postDelayed(this::loadRewarded, interstitialReloadDelayMillis);
          interstitialReloadDelayMillis = Math.min(interstitialReloadDelayMillis * 2, 5 * 60 * 1000);
        }
      });
    }
  }

  private void onRemoteConfigReady() {
    // TV devices use their own ad unit keys.
    String interstitialKey = Utils.isTv(getApplicationContext()) ? Constants.INTERSTITIAL_TV : Constants.INTERSTITIAL;
    String rewardedKey = Utils.isTv(getApplicationContext()) ? Constants.REWARDED_TV : Constants.REWARDED;
    interstitial = ComponentLocator.getInstance(this).getAdManager().get().getInterstitial(interstitialKey);
    rewarded = ComponentLocator.getInstance(this).getAdManager().get().getRewarded(rewardedKey);
    loadAds();
  }

  /**
   * Returns true when it opens a new dialog. Returns false when one is already showing, so a
   * second back press falls through to default back handling. The dismiss listener clears the
   * field so a later press can open the dialog again.
   */
  private Boolean showExitDialog() {
    if (exitDialog == null) {
      exitDialog = new androidx.appcompat.app.AlertDialog.Builder(this)
          .setMessage(R.string.msg_exit)
          .setNegativeButton(android.R.string.cancel, null)
          .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
            finish();
          })
          .setOnDismissListener(dialog -> {
            exitDialog = null;
          })
          .show();
      return true;
    } else {
      return false;
    }
  }

  private boolean showInterstitial() {
    final SharedPreferences prefs = getPreferences(MODE_PRIVATE);
    // Too early while now is within INTERSTITIAL_INTERVAL of the last stamp. For example, if the
    // last show was at t, a call at t+9000 is refused and one at t+10000 proceeds. A missing stamp
    // reads as 0, so the first call passes.
    if (System.currentTimeMillis() < prefs.getLong(INTERSTITIAL_LAST_SHOWN, 0) + INTERSTITIAL_INTERVAL) {
      analytics.get().logEvent("show_interstitial_too_early", null);
      return false;
    }
    if ((interstitial != null) && interstitial.show(this)) {
      // Only a successful show stamps the cooldown.
      prefs.edit().putLong(INTERSTITIAL_LAST_SHOWN, System.currentTimeMillis()).apply();
      analytics.get().logEvent("show_interstitial_success", null);
      return true;
    } else {
      analytics.get().logEvent("show_interstitial_failure", null);
      return false;
    }
  }

  private boolean showRewarded() {
    final SharedPreferences prefs = getPreferences(MODE_PRIVATE);
    // Uses the same cooldown stamp as interstitials.
    if (System.currentTimeMillis() < prefs.getLong(INTERSTITIAL_LAST_SHOWN, 0) + INTERSTITIAL_INTERVAL) {
      analytics.get().logEvent("show_rewarded_too_early", null);
      return false;
    }
    // The reward is credited by the completion callback; returning true here only means show
    // reported success.
    if ((rewarded != null) && rewarded.show(this, this::onRewardedVideoComplete)) {
      analytics.get().logEvent("show_rewarded_success", null);
      return true;
    } else {
      analytics.get().logEvent("show_rewarded_failure", null);
      return false;
    }
  }

  public void addKeyListener(KeyListener listener) {
    keyListeners.add(listener);
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Only key-down events for left, right and centre are offered to listeners. All other events,
    // and any press no listener claims, go to the default dispatch.
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
        for (KeyListener listener : keyListeners) {
          if (listener.onLeftKeyDown()) return true;
        }
      } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
        for (KeyListener listener : keyListeners) {
          if (listener.onRightKeyDown()) return true;
        }
      } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
        for (KeyListener listener : keyListeners) {
          if (listener.onCenterKeyDown()) return true;
        }
      }
    }
    return super.dispatchKeyEvent(event);
  }

  @Override
  public void onBackPressed() {
    // During a round, back asks for confirmation; otherwise it behaves normally.
    if (isPlaying) {
      if (!showExitDialog()) {
        super.onBackPressed();
      }
    } else {
      super.onBackPressed();
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.a_game);
    View overlay = findViewById(R.id.overlay);
    if (overlay != null) {
      // The overlay swallows every touch, so views underneath cannot be tapped while it is
      // visible.
      overlay.setOnTouchListener((v, event) -> true);
      overlayVisible.observe(this, value -> {
        if (Boolean.TRUE.equals(value)) {
          overlay.setVisibility(View.VISIBLE);
        } else {
          overlay.setVisibility(View.GONE);
        }
      });
    }

    View loadingView = findViewById(R.id.loading);
    if (loadingView != null) {
      loadingVisible.observe(this, value -> {
        if (Boolean.TRUE.equals(value)) {
          loadingView.setVisibility(View.VISIBLE);
        } else {
          loadingView.setVisibility(View.GONE);
        }
      });
    }

    // On recreation the fragment manager restores the existing fragment, so a new one is added
    // only on first creation to avoid stacking two.
    if (savedInstanceState == null) {
      Bundle gameBundle = new Bundle();
      gameBundle.putLong(EXTRA_TIME, getExtraTimeMillis());
      final Fragment fragment = new GameFragment();
      fragment.setArguments(gameBundle);
      getSupportFragmentManager().beginTransaction()
          .add(R.id.content, fragment)
          .commit();
    }

    // Ad wrappers are created once the remote config fetch reports back, whatever value it
    // reports.
    ComponentLocator.getInstance(this).getRemoteConfig().get().fetchAndActivate()
        .observe(this, value -> onRemoteConfigReady());
  }

  @Override
  public void onEndGame(final int lastScore) {
    final Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    if (v != null) {
      v.vibrate(DURATION_OF_VIBRATION);
    }

    // High score is kept in the default shared preferences, unlike extra time and the ad stamp,
    // which use this activity's private preferences.
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
    int highScore = preferences.getInt(HIGH_SCORE, 0);
    if (lastScore > highScore) {
      highScore = lastScore;
      preferences.edit().putInt(HIGH_SCORE, highScore).apply();
    }
    final Fragment fragment = new GameOverFragment();
    final Bundle bundle = new Bundle();
    bundle.putInt(LAST_SCORE, lastScore);
    bundle.putInt(HIGH_SCORE, highScore);
    fragment.setArguments(bundle);
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.content, fragment)
        .commit();
    // Clearing isPlaying restores normal back handling on the game-over screen.
    isPlaying = false;
    Bundle bundleAnalytics = new Bundle();
    bundleAnalytics.putLong("value", lastScore);
    analytics.get().logEvent("gave_end", bundleAnalytics);
  }

  @Override
  protected void onDestroy() {
    // Drops pending load retries, so none runs on the finished activity.
    handler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
    try {
      IronSource.onPause(this);
    } catch (Throwable th) {
      // Errors from IronSource are ignored
    }
  }

  public void onRestartClicked() {
    analytics.get().logEvent("restart_clicked", null);
    if (showInterstitial()) {
      // The round restarts on the next onResume, after the interstitial, rather than now.
      afterInterstitial = this::restartGame;
    } else {
      restartGame();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    try {
      IronSource.onResume(this);
    } catch (Throwable t) {
      // Errors from IronSource are ignored
    }
    if (afterInterstitial != null) {
      afterInterstitial.run();
      afterInterstitial = null;
    }
    // Reloads ads on every resume; loadAds skips any wrapper not yet created.
    loadAds();
  }

  @Override
  public void onRewardedVideoClicked() {
    if (!showRewarded()) {
      Toast.makeText(getApplicationContext(), R.string.rewarded_video_not_ready, Toast.LENGTH_SHORT).show();
    }
  }

  public void onRewardedVideoComplete() {
    // Stamps the shared cooldown so no interstitial follows straight after the video, and adds
    // 10000 ms to the banked time, so 5000 banked becomes 15000.
    getPreferences(MODE_PRIVATE).edit()
        .putLong(INTERSTITIAL_LAST_SHOWN, System.currentTimeMillis())
        .putLong(EXTRA_TIME, getExtraTimeMillis() + EXTRA_TIME_REWARD)
        .apply();
    Toast.makeText(getApplicationContext(), getString(R.string.on_user_gained_reward, 10), Toast.LENGTH_SHORT).show();
  }

  public void onSoundCheckBoxClicked() {
    analytics.get().logEvent("sound_toggle_clicked", null);
  }

  @Override
  public void onStartGame() {
    isPlaying = true;
    // Banked extra time is spent once a round starts; the running fragment already received it
    // through its arguments.
    getPreferences(MODE_PRIVATE).edit().remove(EXTRA_TIME).apply();
  }

  public void removeKeyListener(KeyListener listener) {
    keyListeners.remove(listener);
  }

  public void restartGame() {
    Fragment fragment = new GameFragment();
    Bundle bundle = new Bundle();
    fragment.setArguments(bundle);
    // The bundle is already attached, so values put after setArguments still reach the fragment.
    bundle.putLong(EXTRA_TIME, getExtraTimeMillis());
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.content, fragment)
        .commit();
  }

  /**
   * Each method returns true to consume the press, so later listeners never see it.
   */
  public interface KeyListener {
    boolean onLeftKeyDown();

    boolean onRightKeyDown();

    boolean onCenterKeyDown();
  }
}
