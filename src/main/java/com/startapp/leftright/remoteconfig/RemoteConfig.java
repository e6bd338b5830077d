/*
 * Wraps Firebase Remote Config with a one-hour minimum fetch interval and exposes a single
 * fetch-and-activate result as LiveData.
 */
package com.startapp.leftright.remoteconfig;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class RemoteConfig {
    private final FirebaseRemoteConfig base;

    private MutableLiveData<Boolean> fetched;

    public RemoteConfig(FirebaseRemoteConfig base) {
        this.base = base;
        base.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600).build());
    }

    public LiveData<Boolean> fetchAndActivate() {
        // Only the first call starts the fetch; later calls return the same LiveData, so every
        // observer sees that one success flag.
        if (fetched == null) {
            fetched = new MutableLiveData<>();
            base.fetchAndActivate().addOnCompleteListener(task -> fetched.postValue(task.isSuccessful()));
        }
        return fetched;
    }

    public String getString(String key) {
        // Concatenation turns a null key into the string "null".
        return base.getString(key + "");
    }
}
