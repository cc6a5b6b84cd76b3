package com.google.android.gms.b;

/**
 * Told once the delegate exists.
 */
public interface e<T extends c_2> {
    void a(T lifecycleDelegate);
}
