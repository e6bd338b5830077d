/*
 * Shows the result screen after a round. The title slides in from above and the score rows from
 * below, and the score and high score come from the arguments. Restart and rewarded-video buttons
 * fade in late and only take input once their fade ends. A sound toggle writes to SoundSettings
 * and notifies GameActivity. The fragment registers for keys on attach and unregisters on detach,
 * and the center key triggers restart. The rewarded-video click goes to the activity only if it
 * implements RewardedVideoButtonListener.
 */
package com.startapp.leftright.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.startapp.leftright.R;
import com.startapp.leftright.sounds.SoundSettings;
import com.startapp.leftright.utils.Utils;

public class GameOverFragment extends Fragment implements GameActivity.KeyListener {

    private GameActivity gameActivity;

    private View restart;
    private TextView scoreText;
    private TextView highScoreText;
    private ImageView adNative;
    private ToggleButton sound;

    @Override
    public void onAttach(@NonNull final Activity activity) {
        super.onAttach(activity);
        gameActivity = (GameActivity) activity;
        gameActivity.addKeyListener(this);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_game_over, container, false);
        restart = view.findViewById(R.id.restart);
        animateAppearance(restart);
        View rewardedVideo = view.findViewById(R.id.rewarded_video);
        // On TV the rewarded-video button is removed and never animated, so it stays disabled only
        // if the layout disables it.
        if (Utils.isTv(view.getContext())) {
            rewardedVideo.setVisibility(View.GONE);
        } else {
            animateAppearance(rewardedVideo);
        }
        rewardedVideo.setOnClickListener(v -> {
            Activity activity = getActivity();
            if (activity instanceof RewardedVideoButtonListener) {
                ((RewardedVideoButtonListener) activity).onRewardedVideoClicked();
            }
        });
        scoreText = view.findViewById(R.id.score);
        highScoreText = view.findViewById(R.id.high_score);
        sound = view.findViewById(R.id.sound_btn);

        View gameOver = view.findViewById(R.id.game_over);
        View scoreContainer = view.findViewById(R.id.score_container);
        View highScoreContainer = view.findViewById(R.id.high_score_container);

        // The same pixel offset is used both ways: negative starts the title above its place,
        // positive starts the score rows below theirs.
        float spaceLarge = getResources().getDimension(R.dimen.space_large);
        animateVertical(gameOver, -spaceLarge);
        animateVertical(scoreContainer, spaceLarge);
        animateVertical(highScoreContainer, spaceLarge);
        if (Utils.isTv(view.getContext())) {
            sound.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Hides and disables the view, then fades it in after a delay. With 500 ms of delay and a 500
     * ms fade, clicks are enabled about one second after the view is created.
     */
    private void animateAppearance(View view) {
        view.setEnabled(false);
        view.setVisibility(View.INVISIBLE);
        int delay = 500;
        view.postDelayed(() -> {
            view.setVisibility(View.VISIBLE);
            Animation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(delay);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Enabling only at the end of the fade blocks taps, and the center-key
                    // restart, while the button is still appearing.
                    view.setEnabled(true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            view.startAnimation(animation);
        }, delay);
    }

    @Override
    public void onViewCreated(@NonNull final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // getInt gives 0 for a missing key, so absent scores show as "0".
            int score = arguments.getInt(GameActivity.LAST_SCORE);
            int highScore = arguments.getInt(GameActivity.HIGH_SCORE);
            scoreText.setText(String.valueOf(score));
            highScoreText.setText(String.valueOf(highScore));
        }
        restart.setOnClickListener(v -> gameActivity.onRestartClicked());
        SoundSettings soundSettings = SoundSettings.getInstance(getActivity());
        sound.setChecked(soundSettings.isSounds());
        // The new value is saved before the activity is told, so the activity sees the updated
        // setting.
        sound.setOnCheckedChangeListener((button, sounds) -> {
            soundSettings.setSounds(sounds);
            gameActivity.onSoundCheckBoxClicked();
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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
        // A disabled restart is skipped, but the key is still consumed by the true below.
        if (restart.isEnabled()) {
            restart.requestFocus();
            restart.performClick();
        }
        return true;
    }

    @Override
    public boolean onLeftKeyDown() {
        return false;
    }

    @Override
    public boolean onRightKeyDown() {
        return false;
    }

    /**
     * Alpha runs 500 ms and the translation runs 1000 ms, so the view becomes fully opaque halfway
     * through its slide. The offsets are absolute pixels along y only, ending at the view's own
     * position.
     */
    private static void animateVertical(View view, float from) {
        AnimationSet animationSet = new AnimationSet(false);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(500);
        animationSet.addAnimation(alphaAnimation);

        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, from, Animation.ABSOLUTE, 0);
        translateAnimation.setDuration(1000);
        animationSet.addAnimation(translateAnimation);

        view.startAnimation(animationSet);
    }
}
