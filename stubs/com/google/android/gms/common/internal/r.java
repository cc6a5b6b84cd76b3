/*
 * Stand-in for Google Play services' precondition checks.
 */
package com.google.android.gms.common.internal;

public final class r {

    /** Throws NullPointerException when the reference is null, else returns it. */
    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
