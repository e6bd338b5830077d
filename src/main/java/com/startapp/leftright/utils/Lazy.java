package com.startapp.leftright.utils;

import java.util.function.Supplier;

/**
 * Builds its value on the first get and keeps it. The invalid placeholder fails on get.
 */
public class Lazy<T> {
    private Supplier<T> supplier;
    private T value;

    public Lazy(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> Lazy<T> invalid() {
        return new Lazy<>(() -> {
            throw new IllegalStateException("Lazy value used before it was set");
        });
    }

    public synchronized T get() {
        if (supplier != null) {
            value = supplier.get();
            supplier = null;
        }
        return value;
    }
}
