/*
 * Runs a timed left/right reaction round, with the listener as its only output. init sets a timer
 * of 25 s plus extraTime and reports a count of 0 and the first arrow. The first correct answer
 * starts the timer. Each later correct answer rebuilds the timer with 300 ms added. A wrong answer
 * or the timer running out calls stop, which reports the final count.
 */
package com.startapp.leftright.core;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.Pair;

import java.util.Random;

public class GameImpl implements Game {
    private static final String TAG = "GameImpl";
    private static final long DEFAULT_ROUND_TIME = 25 * 1000; //25 seconds
    private static final long TIME_FOR_RIGHT_ANSWER = 300; //300 millis

    private final Random random = new Random();
    private CountDownTimer countDownTimer;
    private int rightAnswers;
    private Listener listener;
    private boolean isLeftCorrect;
    private boolean isStarted;
    private long lastMillisUntilFinished;

    public GameImpl() {
    }

    /**
     * Reports the full time at once so the display shows it before the timer is started; the
     * caller decides when to start it.
     */
    private void createTimer(long time) {
        listener.onTimerChanged(time);
        countDownTimer = new CountDownTimer(time, 100) {
            @Override
            public void onFinish() {
                listener.onTimerChanged(0);
                stop();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                listener.onTimerChanged(millisUntilFinished);
                // The base for the bonus time; it lags the true remaining time by up to one 100 ms
                // tick.
                lastMillisUntilFinished = millisUntilFinished;
            }
        };
    }

    private void throwArrow() {
        // Only the first value decides the correct answer; the second random value just picks the
        // arrow's side.
        isLeftCorrect = random.nextBoolean();
        Pair<Boolean, Boolean> images = new Pair<>(isLeftCorrect, random.nextBoolean());
        listener.onImageChanged(images);
    }

    @Override
    public void init(Context context, Listener listener, long extraTime) {
        this.listener = listener;
        rightAnswers = 0;
        createTimer(DEFAULT_ROUND_TIME + extraTime);
        listener.onChangeCount(rightAnswers);
        throwArrow();
    }

    @Override
    public void release() {
        Log.d(TAG, "GameImpl.release");
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void selectOption(boolean isLeft) {
        Log.d(TAG, "GameImpl.selectOption");
        boolean hasError = isLeft != isLeftCorrect;
        if (!hasError) {
            ++rightAnswers;
            listener.onChangeCount(rightAnswers);
            // Before the round starts there is no running timer to extend, so the first correct
            // answer keeps the full time.
            if (isStarted) {
                countDownTimer.cancel();
                // For example, 12,000 ms left becomes a new 12,300 ms timer.
                createTimer(lastMillisUntilFinished + TIME_FOR_RIGHT_ANSWER);
                countDownTimer.start();
            }
            throwArrow();
        } else {
            stop();
        }
        // A correct first answer reaches here with isStarted false and starts the round; after a
        // wrong answer stop has already ended it.
        if (!isStarted && !hasError) {
            start();
        }
    }

    @Override
    public void start() {
        Log.d(TAG, "GameImpl.start");
        countDownTimer.start();
        isStarted = true;
        listener.onStart();
    }

    @Override
    public void stop() {
        Log.d(TAG, "GameImpl.stop");
        if (countDownTimer != null)
            countDownTimer.cancel();
        listener.onEnd(rightAnswers);
        isStarted = false;
    }
}
