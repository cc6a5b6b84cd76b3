/*
 * Stand-in for Google Play services' error texts: the message and button text for an
 * availability code, from the strings the app ships under the ids of com.google.android.gms.a.a_2.
 */
package com.google.android.gms.common.internal;

import android.content.Context;

import com.google.android.gms.a.a_2;

public final class f {

    public static String c(Context context, int errorCode) {
        switch (errorCode) {
            case 1:
                return context.getString(a_2.b_2.common_google_play_services_install_text);
            case 3:
                return context.getString(a_2.b_2.common_google_play_services_enable_text);
            default:
                return context.getString(a_2.b_2.common_google_play_services_unsupported_text);
        }
    }

    public static String e(Context context, int errorCode) {
        switch (errorCode) {
            case 1:
                return context.getString(a_2.b_2.common_google_play_services_install_button);
            case 3:
                return context.getString(a_2.b_2.common_google_play_services_enable_button);
            default:
                // Code 2 gets null here, not an update button text.
                return null;
        }
    }
}
