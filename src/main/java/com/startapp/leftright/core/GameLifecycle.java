package com.startapp.leftright.core;

/**
 * Callbacks for a game starting and for it ending with its count of right answers.
 */
public interface GameLifecycle {
    void onStartGame();

    void onEndGame(int countRightAnswers);
}
