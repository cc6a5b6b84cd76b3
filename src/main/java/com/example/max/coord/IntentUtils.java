package com.example.max.coord;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.List;

final class IntentUtils {

    /**
     * Returns false for a null intent, for no matching default activity, or if the package query
     * throws.
     */
    static boolean canResolveIntent(Context context, Intent intent) {
        boolean canResolveIntent = false;
        if (intent == null) {
            return false;
        }
        try {
            // MATCH_DEFAULT_ONLY limits matches to activities that accept the default category,
            // which is what startActivity resolves against.
            List resolveInfo = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            if (resolveInfo.size() > 0) {
                canResolveIntent = true;
            }
        } catch (Exception ignored) {
        }
        return canResolveIntent;
    }
}
