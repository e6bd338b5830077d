package com.startapp.leftright.remoteconfig;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.q_2;

import com.google.firebase.remoteconfig.a_2;

import r4.m_2;

public class RemoteConfig {
    private final a_2 base;

    private q_2<Boolean> fetched;

    public RemoteConfig(a_2 base) {
        this.base = base;
        base.s(new m_2.b_2().d(3600).c());
    }

    /**
     * Only the first call starts a fetch; later calls return the same result, true only on
     * success.
     */
    public LiveData<Boolean> fetchAndActivate() {
        if (fetched == null) {
            fetched = new q_2<>();
            base.h().addOnCompleteListener(task -> fetched.l(task.isSuccessful()));
        }
        return fetched;
    }

    public String getString(String key) {
        // Concatenation turns a null key into the string "null".
        return base.l(key + "");
    }
}
