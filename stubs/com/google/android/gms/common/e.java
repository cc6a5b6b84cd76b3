/*
 * Plain stand-in for Google Play services' availability check, a service of the device: it looks
 * at whether the Play services package is installed and enabled.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

public class e {
    private static final String PACKAGE = "com.google.android.gms";
    private static final e INSTANCE = new e();

    public static e a() {
        return INSTANCE;
    }

    /** 0 when Play services is installed and enabled, 3 when disabled, 1 when missing. */
    public int a(Context context) {
        // No version check: never gives 2, update required, as GoogleApiAvailability can.
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(PACKAGE, 0);
            return info.enabled ? 0 : 3;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }

    /** The intent that resolves the error: the store page for 1, app details for 3, else null. */
    public Intent a(Context context, int errorCode, String tag) {
        switch (errorCode) {
            case 1:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE));
            case 3:
                return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + PACKAGE));
            default:
                return null;
        }
    }
}
