// Stand-in for Firebase Remote Config's FirebaseRemoteConfig: fetches from an in-process server and activates its values.
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    private static Map<String, String> serverValues = new HashMap<>();

    private Map<String, String> activeValues = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    /** Publishes the values that a later fetch activates. */
    public static void setServerValues(Map<String, String> values) {
        serverValues = new HashMap<>(values);
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        Task<Void> task = new Task<>();
        task.setSuccessful();
        return task;
    }

    /** Fetches the values the server holds now; they are activated on the main thread. */
    public Task<Boolean> fetchAndActivate() {
        Map<String, String> fetched = serverValues;
        Task<Boolean> task = new Task<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            activeValues = fetched;
            task.setSuccessful();
        });
        return task;
    }

    public String getString(String key) {
        return activeValues.getOrDefault(key, "");
    }
}
