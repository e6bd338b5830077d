/*
 * Runs one round of the left/right game and shows it on screen. The host activity must be a
 * GameActivity; onAttach registers this fragment for its hardware keys and takes the ad and
 * remote-config lazies. onCreateView builds the GameImpl that onViewCreated later starts, so that
 * order is needed. Taps and the left/right keys both call selectOption. The Game.Listener sends
 * timer, count and prompt changes to the views, and start and end of the round to the activity. A
 * banner ad is requested once the remote-config fetch reports back.
 */
package com.startapp.leftright.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.startapp.leftright.ComponentLocator;
import com.startapp.leftright.Constants;
import com.startapp.leftright.R;
import com.startapp.leftright.ad.AdBannerWrapper;
import com.startapp.leftright.ad.AdManager;
import com.startapp.leftright.core.Game;
import com.startapp.leftright.core.GameImpl;
import com.startapp.leftright.remoteconfig.RemoteConfig;
import com.startapp.leftright.utils.Lazy;
import com.startapp.leftright.utils.Utils;

import java.util.Locale;
import java.util.Random;

public class GameFragment extends Fragment implements GameActivity.KeyListener {

    private static final String TAG = "GameFragment";

    public static final int ALPHA_ANIMATION_DURATION = 200;

    private Game game;

    private TextView timerText;
    private TextView checkboxText;
    private AnimateLayout animateLayout;

    /**
     * Last count seen by onChangeCount, kept so that a new count can be compared with the old one;
     * each new fragment starts at 0.
     */
    private int lastRightAnswers;

    private GameActivity gameActivity;

    /**
     * Stays invalid until onAttach replaces it, and onCreateView calls get() on the remote-config
     * lazy, so attach must come before the view is built.
     */
    private Lazy<AdManager> adManagerLazy = Lazy.invalid();
    private Lazy<RemoteConfig> remoteConfigLazy = Lazy.invalid();

    private TextView leftRightText1;
    private TextView leftRightText2;
    private ImageView leftRightImage;

    private View left;
    private View right;

    @Override
    public void onAttach(@NonNull final Activity activity) {
        super.onAttach(activity);
        // Any host that is not a GameActivity makes this cast throw ClassCastException.
        gameActivity = (GameActivity) activity;
        gameActivity.addKeyListener(this);
        adManagerLazy = ComponentLocator.getInstance(activity).getAdManager();
        remoteConfigLazy = ComponentLocator.getInstance(activity).getRemoteConfig();
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_game, container, false);
        timerText = view.findViewById(R.id.timer_text);
        checkboxText = view.findViewById(R.id.checkbox_text);
        leftRightText1 = view.findViewById(R.id.left_right_text1);
        leftRightText2 = view.findViewById(R.id.left_right_text2);
        leftRightImage = view.findViewById(R.id.left_right_image);
        left = view.findViewById(R.id.left);
        right = view.findViewById(R.id.right);
        animateLayout = view.findViewById(R.id.anim_layout);
        game = new GameImpl();
        // Observing with the view lifecycle owner stops the callback once the view is destroyed.
        // The success flag is not read, so the banner path runs whether or not the fetch worked.
        remoteConfigLazy.get().fetchAndActivate()
                .observe(getViewLifecycleOwner(), success -> {
                    onRemoteConfigReady();
                });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // true selects left and false selects right; the key handlers below reach the same calls
        // through performClick.
        left.setOnClickListener(v -> game.selectOption(true));
        right.setOnClickListener(v -> game.selectOption(false));
        Bundle arguments = getArguments();
        // If the arguments or the key are missing, the round gets no extra time.
        long extraTime = arguments != null ? arguments.getLong(GameActivity.EXTRA_TIME, 0L) : 0L;
        game.init(getActivity(), new Game.Listener() {
            // One generator for the listener's lifetime; it only picks which of the two text slots
            // shows the word.
            Random rand = new Random();

            @Override
            public void onStart() {
                // gameActivity is cleared in onDetach, so game callbacks that arrive after detach
                // are dropped.
                if (gameActivity != null) {
                    gameActivity.onStartGame();
                }
            }

            @Override
            public void onEnd(int score) {
                if (gameActivity != null) {
                    gameActivity.onEndGame(score);
                }
            }

            @Override
            public void onTimerChanged(long time) {
                Log.d(TAG, "onTimerChanged = " + time);

                // Seconds and hundredths of the millisecond count, e.g. 7050 shows "07:05".
                timerText.setText(String.format(Locale.getDefault(), "%02d:%02d",
                        time / 1000, time % 1000 / 10));
            }

            @Override
            public void onChangeCount(int rightAnswers) {
                checkboxText.setText(String.valueOf(rightAnswers));
                // Only a rise plays the emotion animation. An equal or lower count, such as 3
                // after 3, only updates the text.
                if (rightAnswers > lastRightAnswers) {
                    animateLayout.addEmotion();
                }
                lastRightAnswers = rightAnswers;
            }

            @Override
            public void onImageChanged(Pair<Boolean, Boolean> leftAndLeftArrowPair) {
                Log.d(TAG, "onImageChanged " + leftAndLeftArrowPair);
                // first picks the word shown and second picks the arrow direction, so the word and
                // the arrow can disagree.
                boolean isLeft = leftAndLeftArrowPair.first;
                boolean isLeftArrow = leftAndLeftArrowPair.second;
                // The word is shown at one of two randomly chosen positions
                TextView animatedTextView;
                if (rand.nextBoolean()) {
                    animatedTextView = leftRightText1;
                    leftRightText1.setVisibility(View.VISIBLE);
                    leftRightText2.setVisibility(View.GONE);
                } else {
                    animatedTextView = leftRightText2;
                    leftRightText1.setVisibility(View.GONE);
                    leftRightText2.setVisibility(View.VISIBLE);
                }
                animatedTextView.setText(isLeft ? R.string.left : R.string.right);
                leftRightImage.setImageResource(isLeftArrow ? R.drawable.ic_arrow_left
                        : R.drawable.ic_arrow_right);
                // The text fades from alpha 0 with a property animator. The arrow uses an
                // AlphaAnimation with fillAfter, so it stays fully shown after the 200 ms end.
                animatedTextView.setAlpha(0);
                animatedTextView.animate().alpha(1).setDuration(ALPHA_ANIMATION_DURATION);
                final Animation animation = new AlphaAnimation(0f, 1f);
                animation.setDuration(ALPHA_ANIMATION_DURATION);
                animation.setFillAfter(true);
                leftRightImage.startAnimation(animation);
            }
        }, extraTime);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // game is null if onCreateView never ran, so release is skipped then.
        if (game != null) {
            game.release();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (gameActivity != null) {
            gameActivity.removeKeyListener(this);
            gameActivity = null;
        }
    }

    @Override
    public boolean onCenterKeyDown() {
        // false leaves the center key unhandled by this screen.
        return false;
    }

    @Override
    public boolean onLeftKeyDown() {
        // Focus moves to the pressed side, and performClick runs its click listener just as a tap
        // would; true marks the key as consumed.
        left.requestFocus();
        left.performClick();
        return true;
    }

    @Override
    public boolean onRightKeyDown() {
        right.requestFocus();
        right.performClick();
        return true;
    }

    /**
     * Loads the banner only if the view still exists, the device is not a TV, the layout has an
     * adBanner container, the activity is present and the ad manager returns a banner for
     * Constants.BANNER. If any check fails, it returns with nothing shown. The loaded ad view is
     * added to the container through addView.
     */
    private void onRemoteConfigReady() {
        View view = getView();
        if (view == null) {
            return;
        }
        if (Utils.isTv(view.getContext())) {
            return;
        }
        FrameLayout adBannerLayout = getView().findViewById(R.id.adBanner);
        if (adBannerLayout == null) {
            return;
        }

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        AdBannerWrapper bannerAd = adManagerLazy.get().getBanner(Constants.BANNER);
        if (bannerAd == null) {
            return;
        }
        bannerAd.load(activity, getViewLifecycleOwner(), adBannerLayout::addView);
    }
}
