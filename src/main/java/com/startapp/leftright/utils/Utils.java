/*
 * Two small Android helpers: one tells from the resource configuration's UI mode whether the
 * device runs as a television, and the other turns a LiveData into a one-shot callback by removing
 * its observer before passing the first value on.
 */
package com.startapp.leftright.utils;

import android.content.Context;
import android.content.res.Configuration;

import androidx.core.util.Consumer;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

public class Utils {
    public static boolean isTv(Context context) {
        int uiMode = context.getResources().getConfiguration().uiMode;
        // The mask keeps only the device-type bits, because uiMode also carries other bits, such
        // as the night-mode flags.
        return (uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * Hands the first value that liveData holds or gets, while owner is active, to consumer once.
     */
    public static <T> void once(LiveData<T> liveData, LifecycleOwner owner, Consumer<T> consumer) {
        liveData.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(T value) {
                // Removing the observer first means that a value the consumer sets on the same
                // LiveData is not delivered to this observer again.
                liveData.removeObserver(this);
                consumer.accept(value);
            }
        });
    }
}
