// Stand-in for Firebase Analytics' FirebaseAnalytics: keeps and logs the events and user properties it is given.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseAnalytics {
    private static final String LOG_TAG = "FirebaseAnalytics";

    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    private final List<String> loggedEvents = new ArrayList<>();
    private final Map<String, String> userProperties = new HashMap<>();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        loggedEvents.add(name);
        Log.i(LOG_TAG, "logEvent " + name + " " + params);
    }

    public void setUserProperty(String name, String value) {
        userProperties.put(name, value);
        Log.i(LOG_TAG, "setUserProperty " + name + "=" + value);
    }

    /**
     * The real FirebaseAnalytics has no such getter and sends events to Firebase instead of
     * keeping them in memory.
     */
    public List<String> getLoggedEvents() {
        return loggedEvents;
    }

    public String getUserProperty(String name) {
        return userProperties.get(name);
    }
}
