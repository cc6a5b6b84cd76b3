/*
 * Stand-in for the obfuscated download manager library the app was built with: a download request.
 */
package com.b.a;

import android.net.Uri;

public final class c_2 {
    final Uri uri;
    /** Where the file is written. */
    public Uri d;
    /** How often a failed download is tried again. */
    public com.b.a.a_2 e;
    /** Told of progress, completion and failure, on the main thread. */
    public e h;
    /** The download thread's priority. */
    public a_2 j = a_2.b;

    public c_2(Uri uri) {
        this.uri = uri;
    }

    /** Priority: low, normal, high. */
    public enum a_2 {
        a, b, c
    }
}
