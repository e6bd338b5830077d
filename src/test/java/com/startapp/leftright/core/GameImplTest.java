/*
 * Tests GameImpl's round rules directly, with the test class as its Game.Listener. Each callback
 * is recorded into a field: the current word, whether the round has started, the end count, the
 * right-answer count and every timer value. Before each test, init gives 5000 ms of extra time, so
 * the timer starts at 30000. That timer only starts running on the first right answer, each right
 * answer adds time, and a wrong answer or the timer reaching zero ends the round.
 */
package com.startapp.leftright.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.startapp.leftright.Host;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The round's rules, through GameImpl as GameFragment drives it.
 */
@RunWith(RobolectricTestRunner.class)
public class GameImplTest implements Game.Listener {
    private final GameImpl game = new GameImpl();
    private final List<Long> timer = new ArrayList<>();
    private boolean word;
    private boolean started;
    private Integer end;
    private int count;

    @Before
    public void init() {
        game.init(null, this, 5000);
    }

    private void answer(boolean right) {
        // A right answer passes the side equal to the word from the last onImageChanged, and a
        // wrong answer passes the other side.
        game.selectOption(right == word);
        Host.idle();
    }

    private long lastTimer() {
        return timer.get(timer.size() - 1);
    }

    @Test
    public void firstRightAnswerStartsTheTimerWithTheExtraTime() {
        // 30000 ms here and still after 2 s shows that the timer does not run before the first
        // right answer.
        assertEquals(30000, lastTimer());
        Host.idle(2000);
        assertEquals(30000, lastTimer());

        answer(true);
        assertTrue(started);
        assertEquals(1, count);
        Host.idle(2000);
        // Starting from 30000, 2 s later leaves at most 28000; the lower bound allows up to 200 ms
        // of tick lag.
        assertTrue(lastTimer() <= 28000 && lastTimer() > 27800);
    }

    @Test
    public void rightAnswerOnceStartedAddsTimeToWhatWasLeft() {
        answer(true);
        Host.idle(10000);
        long left = lastTimer();
        answer(true);
        assertEquals(2, count);
        // Each right answer adds 300 ms to whatever was left at that moment.
        assertEquals(left + 300, lastTimer());
        assertNull(end);
    }

    @Test
    public void wrongAnswerEndsTheRoundWithTheCount() {
        answer(true);
        answer(true);
        answer(false);
        assertEquals(Integer.valueOf(2), end);
    }

    @Test
    public void wrongAnswerBeforeTheStartEndsTheRound() {
        answer(false);
        assertEquals(Integer.valueOf(0), end);
        assertTrue(!started);
    }

    @Test
    public void timerRunningOutEndsTheRound() {
        answer(true);
        // 29000 ms leaves 1000 ms on the timer, so the round is still on; 2000 ms more passes
        // zero, which ends it with a count of 1 and a last timer value of 0.
        Host.idle(29000);
        assertNull(end);
        Host.idle(2000);
        assertEquals(Integer.valueOf(1), end);
        assertEquals(0, lastTimer());
    }

    @Override
    public void onImageChanged(Pair<Boolean, Boolean> images) {
        // first is the word shown in this step, which answer compares against.
        word = images.first;
    }

    @Override
    public void onStart() {
        started = true;
    }

    @Override
    public void onTimerChanged(long millis) {
        timer.add(millis);
    }

    @Override
    public void onEnd(int countRightAnswers) {
        end = countRightAnswers;
    }

    @Override
    public void onChangeCount(int countRightAnswers) {
        count = countRightAnswers;
    }
}
