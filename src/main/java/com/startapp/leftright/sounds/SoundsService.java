/*
 * Bound service that plays looping background music at half volume and follows the sound setting.
 * On create it registers a settings listener and removes it on destroy: turning sound on calls
 * playMusic, and turning it off stops and releases the player. playMusic resumes an existing
 * player, or creates one only when sound is on. pauseMusic pauses at once, or after 300 ms when
 * addTransitionDelay was called, and a playMusic within that delay makes the pending pause do
 * nothing.
 */
package com.startapp.leftright.sounds;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.startapp.leftright.R;

public class SoundsService extends Service {
    private static final String TAG = "SoundsService";
    private static final float VOLUME = 0.5f;
    private static final int TRANSITION_DELAY = 300;
    private final IBinder binder = new LocalBinder();
    private MediaPlayer player;
    /**
     * The no-argument Handler binds to the thread that builds the service, so deferred pauses run
     * there.
     */
    private Handler handler = new Handler();
    /**
     * Nonzero means the next pauseMusic is deferred by this many ms; playMusic or the deferred
     * pause resets it to 0.
     */
    private int transitionDelay;
    private SoundSettings soundSettings;
    private SoundSettings.Listener settingsListener;

    public SoundsService() {
    }

    private void startMusic() {
        if (player != null) {
            playMusic();
        }
        player = MediaPlayer.create(getApplicationContext(), R.raw.background);
        player.setLooping(true); // Set looping
        player.setVolume(VOLUME, VOLUME);
        player.setOnErrorListener(new MediaPlayer.OnErrorListener()
        {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra)
            {
                // Returning true marks the error handled, so the completion listener is not
                // called. The broken player is released, so the next playMusic creates a new one.
                Log.d(TAG, "onError "  + what);
                player.release();
                SoundsService.this.player = null;
                return true;
            }
        });

        player.start();
        Log.d(TAG, "startMusic " + player);
    }

    private void stopMusic() {
        Log.d(TAG, "stopMusic " + player);
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    public void addTransitionDelay() {
        transitionDelay = TRANSITION_DELAY;
    }

    /**
     * Created once and cached, so onDestroy removes the same instance that onCreate added.
     */
    public SoundSettings.Listener getSettingsListener() {
        if (settingsListener == null) {
            settingsListener = new SoundSettings.Listener() {
                @Override
                public void onChangeSettings(boolean isSoundOn) {
                    if (isSoundOn) {
                        playMusic();
                    } else {
                        stopMusic();
                    }
                }
            };
        }
        return settingsListener;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate " + this);
        super.onCreate();
        soundSettings = SoundSettings.getInstance(getApplicationContext());
        soundSettings.addListener(getSettingsListener());
    }

    @Override
    public void onDestroy() {
        stopMusic();
        soundSettings.removeListener(getSettingsListener());
        super.onDestroy();
        Log.d(TAG, "onDestroy " + this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky, so the system may recreate the service after killing it.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    public void pauseMusic() {
        Log.d(TAG, "pauseMusic " + player);
        if (transitionDelay <= 0) {
            if (player != null) {
                player.pause();
            }
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again because a playMusic during the delay sets this to 0, which
                    // cancels the pause.
                    if (transitionDelay > 0) {
                        if (player != null) {
                            player.pause();
                        }
                        transitionDelay = 0;
                    }
                }
            }, transitionDelay);
        }
    }

    public void playMusic() {
        Log.d(TAG, "playMusic " + player);
        if (player != null) {
            // Clearing the delay makes any pending deferred pause skip.
            transitionDelay = 0;
            if (!player.isPlaying()) {
                player.start();
            }
        } else if (soundSettings.isSounds()) {
            startMusic();
        }
    }

    /**
     * Gives clients in the same process a direct reference to this service.
     */
    public class LocalBinder extends Binder {
        public SoundsService getService() {
            return SoundsService.this;
        }
    }


}
