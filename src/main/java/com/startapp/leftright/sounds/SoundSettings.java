/*
 * Stores the sound on/off flag in the default shared preferences, with on as the default.
 * setSounds writes the flag and then tells every registered listener. One process-wide instance is
 * built lazily from the context passed to the first getInstance call.
 */
package com.startapp.leftright.sounds;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class SoundSettings {
    private static final String SOUND_KEY = "eb05fd58";
    private static SoundSettings settings;
    private final SharedPreferences preferences;
    /**
     * Listeners are called while notifyChanges holds this set's lock, so adds and removes from
     * other threads wait until notification ends.
     */
    private Set<Listener> listeners = Collections.synchronizedSet(new HashSet<>());

    private SoundSettings(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static synchronized SoundSettings getInstance(Context context) {
        if (settings == null) {
            // Contexts passed to later calls are ignored.
            settings = new SoundSettings(context);
        }
        return settings;
    }

    private void notifyChanges(boolean isOn) {
        synchronized (listeners) {
            for (Listener listener : listeners) {
                listener.onChangeSettings(isOn);
            }
        }
    }

    public void addListener(Listener listener) {
        if (listener != null)
            listeners.add(listener);
    }

    public boolean isSounds() {
        return preferences.getBoolean(SOUND_KEY, true);
    }

    public void removeAllListeners() {
        listeners.clear();
    }

    public void removeListener(Listener listener) {
        if (listener != null)
            listeners.remove(listener);
    }

    public void setSounds(boolean isOn) {
        // apply updates the in-memory value at once, so listeners calling isSounds already see the
        // new flag.
        preferences.edit().putBoolean(SOUND_KEY, isOn).apply();
        notifyChanges(isOn);
    }

    public interface Listener {
        void onChangeSettings(boolean isSoundOn);
    }
}
