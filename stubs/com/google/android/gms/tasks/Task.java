// Stand-in for Google Play services' Task: completed once by its maker, then tells its listeners.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {
    private final List<OnCompleteListener<T>> listeners = new ArrayList<>();
    private boolean successful;

    /** A listener added after completion is posted on the main thread. */
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        if (successful) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        } else {
            listeners.add(listener);
        }
        return this;
    }

    public boolean isSuccessful() {
        return successful;
    }

    /** Completes the task successfully and calls the listeners added so far. */
    public void setSuccessful() {
        successful = true;
        for (OnCompleteListener<T> listener : listeners) {
            listener.onComplete(this);
        }
        listeners.clear();
    }
}
