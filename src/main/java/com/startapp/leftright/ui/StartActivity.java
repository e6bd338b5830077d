/*
 * Start screen: the start button logs an event, asks the sound service for a transition delay if
 * one is bound, and opens GameActivity. The sound toggle reads and writes SoundSettings. On TV it
 * is hidden, and the "tv" user property records which kind of device this is. It uses the
 * analytics and soundsService members from BaseActivity.
 */
package com.startapp.leftright.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import com.startapp.leftright.R;
import com.startapp.leftright.sounds.SoundSettings;
import com.startapp.leftright.utils.Utils;
import com.startapp.sdk.adsbase.StartAppSDK;

public class StartActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_start);
        StartAppSDK.setTestAdsEnabled(true);
        View startButton = findViewById(R.id.start);
        startButton.setOnClickListener(v -> onStartPressed());
        SoundSettings soundSettings = SoundSettings.getInstance(this);
        CompoundButton soundBtn = findViewById(R.id.sound_btn);
        soundBtn.setChecked(soundSettings.isSounds());
        soundBtn.setOnCheckedChangeListener((button, sounds) -> soundSettings.setSounds(sounds));
        if (Utils.isTv(getApplicationContext())) {
            // INVISIBLE keeps the toggle's space in the layout, so the other views do not move.
            soundBtn.setVisibility(View.INVISIBLE);
            analytics.get().setUserProperty("tv", "true");
        } else {
            analytics.get().setUserProperty("tv", "false");
        }
        findViewById(R.id.personalised_ads).setVisibility(View.INVISIBLE);
    }

    private void onStartPressed() {
        analytics.get().logEvent("start_pressed", null);
        // soundsService may be null here, and then the game opens without the delay.
        if (soundsService != null) {
            soundsService.addTransitionDelay();
        }
        startActivity(new Intent(this, GameActivity.class));
    }
}
