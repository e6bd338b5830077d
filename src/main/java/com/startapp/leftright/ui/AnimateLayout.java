/*
 * Floats short-lived emotion icons up across the layout. Each addEmotion call adds an ImageView
 * with a randomly chosen drawable, runs a combined fade-out and upward slide on it, and removes
 * the view when the animation ends. Several icons can be in flight at once, each with its own
 * animation and listener.
 */
package com.startapp.leftright.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.startapp.leftright.R;

import java.util.Random;

public class AnimateLayout extends FrameLayout {

  /**
   * Length in milliseconds of both the fade and the slide, so the two finish together.
   */
  public static final int ANIMATION_DURATION = 2000;

  private static final int[] images = new int[]{
      R.drawable.ic_like,
      R.drawable.ic_award,
      R.drawable.ic_star,
      R.drawable.ic_smile,
  };

  private Random random = new Random();

  public AnimateLayout(Context context) {
    this(context, null);
  }

  public AnimateLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AnimateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public AnimateLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  private ImageView getEmotionView() {
    ImageView emotionView = new ImageView(getContext());
    emotionView.setLayoutParams(new ViewGroup.LayoutParams
        (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    emotionView.setImageResource(images[random.nextInt(images.length)]);
    return emotionView;
  }

  private void startAnimation(final ImageView view) {
    int width = getMeasuredWidth();
    // Shifts the new view right by half the layout width and down by the bottom edge minus its
    // height; the animation offsets apply on top of this.
    view.offsetLeftAndRight(width / 2);
    view.offsetTopAndBottom(getBottom() - view.getHeight());

    final Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
    alphaAnimation.setDuration(ANIMATION_DURATION);
    // Keeps the icon fully transparent after the fade, so it does not flash back in the moment
    // before it is removed.
    alphaAnimation.setFillAfter(true);
    final int startLimit = (int) (width * 0.3f);
    final int endLimit = (int) (width * 0.7f);
    final int emotionSize = getResources().getDimensionPixelOffset(R.dimen.emotion_width);
    // Random left offset centred on a point between 30% and 70% of the width. For example, width
    // 1000 gives limits 300 and 700, nextInt(401) adds 0..400 to 300, and half the icon width is
    // then subtracted.
    final float left = random.nextInt(endLimit - startLimit + 1) + startLimit - emotionSize / 2;
    float startPosition = getMeasuredHeight() - view.getMeasuredHeight();
    // Slides from the bottom (layout height minus icon height) up to 0 while keeping the
    // horizontal offset fixed.
    TranslateAnimation translateAnimation = new TranslateAnimation(left, left, startPosition, 0.0f);
    translateAnimation.setDuration(ANIMATION_DURATION);

    // false lets each child animation keep its own interpolator.
    AnimationSet animationSet = new AnimationSet(false);
    animationSet.addAnimation(alphaAnimation);
    animationSet.addAnimation(translateAnimation);
    animationSet.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // Removal is posted so the view tree is not changed from inside the animation callback.
        post(new Runnable() {
          @Override
          public void run() {
            removeView(view);
          }
        });
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });
    view.startAnimation(animationSet);
  }

  public void addEmotion() {
    ImageView emotionView = getEmotionView();
    addView(emotionView);
    startAnimation(emotionView);
  }
}
