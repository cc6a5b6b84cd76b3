/*
 * Stand-in for the obfuscated download manager library the app was built with: the download listener.
 */
package com.b.a;

public interface e {
    /** The file is complete at the destination. */
    void a();

    /** Percent downloaded so far. */
    void a(int percent);

    /** The download failed after all its tries. */
    void b();
}
