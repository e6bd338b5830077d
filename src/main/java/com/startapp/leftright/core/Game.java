package com.startapp.leftright.core;

import android.content.Context;
import android.util.Pair;

/**
 * One left/right round: a correct answer extends the timer, a wrong one ends the round.
 */
public interface Game {
    /**
     * extraTime in millis is added to the default round time.
     */
    void init(Context context, Listener listener, long extraTime);

    void release();

    void selectOption(boolean isLeft);

    void start();

    void stop();

    interface Listener {
        /**
         * First value is the side the word names, which decides the correct answer; the second, the
         * arrow's side, is random.
         */
        void onImageChanged(Pair<Boolean, Boolean> images);

        void onStart();

        void onTimerChanged(long millis);

        void onEnd(int countRightAnswers);

        void onChangeCount(int countRightAnswers);
    }
}
