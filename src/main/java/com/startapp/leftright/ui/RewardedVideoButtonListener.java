/*
 * Lets the host activity react to the game-over screen's rewarded-video button.
 */
package com.startapp.leftright.ui;

public interface RewardedVideoButtonListener {
    void onRewardedVideoClicked();
}
