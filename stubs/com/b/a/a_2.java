/*
 * Stand-in for the obfuscated download manager library the app was built with: the retry policy.
 */
package com.b.a;

public final class a_2 {
    /** Connect and read timeout of one try, in milliseconds. */
    final int timeout = 5000;
    /** Tries after the first one fails. */
    final int retries = 1;
}
