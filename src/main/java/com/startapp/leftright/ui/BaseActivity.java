/*
 * Binds each subclass screen to the music service for its whole lifetime and keeps playback in
 * step with the screen. It binds in onCreate, unbinds in onDestroy, pauses in onPause and resumes
 * in onResume.
 */
package com.startapp.leftright.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.startapp.leftright.ComponentLocator;
import com.startapp.leftright.sounds.SoundSettings;
import com.startapp.leftright.sounds.SoundsService;
import com.startapp.leftright.utils.Lazy;

public abstract class BaseActivity extends AppCompatActivity {
  private ServiceConnection serviceConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      SoundsService.LocalBinder binder = (SoundsService.LocalBinder) service;
      soundsService = binder.getService();
      // The connection can arrive after the screen has paused, so music starts here only if sounds
      // are enabled and the screen is still in front.
      if (SoundSettings.getInstance(getApplicationContext()).isSounds() && !isPaused) {
        soundsService.playMusic();
      }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
  };

  /**
   * Set in onPause and cleared in onResume; read when the service connects.
   */
  private boolean isPaused;

  /**
   * Null until the service connects, which is why the lifecycle methods check for null.
   */
  protected SoundsService soundsService;

  protected Lazy<FirebaseAnalytics> analytics;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    analytics = ComponentLocator.getInstance(this).getAnalytics();
    Intent intent = new Intent(getApplicationContext(), SoundsService.class);
    bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    unbindService(serviceConnection);
  }

  @Override
  protected void onPause() {
    super.onPause();
    isPaused = true;
    if (soundsService != null) {
      soundsService.pauseMusic();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    isPaused = false;
    if (soundsService != null) {
      soundsService.playMusic();
    }
  }
}
