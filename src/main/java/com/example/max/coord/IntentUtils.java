package com.example.max.coord;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.CheckBox;

import java.util.List;

final class IntentUtils {

    /**
     * Unless the user chose to skip it, asks for the app to be enabled in the "Protected apps"
     * settings screen when that screen exists on the device.
     */
    static void protectedAppsPrompt(Context context) {
        SharedPreferences settings = context.getSharedPreferences("ProtectedApps", Context.MODE_PRIVATE);
        if (settings.getBoolean("skipProtectedAppCheck", false)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
        if (canResolveIntent(context, intent)) {
            CheckBox dontShowAgain = new CheckBox(context);
            dontShowAgain.setText(R.string.protected_apps_skip);
            dontShowAgain.setOnCheckedChangeListener(new IntentUtils$1(settings.edit()));
            new AlertDialog.Builder(context)
                    .setTitle(R.string.protected_apps_title)
                    .setMessage(R.string.protected_apps_message)
                    .setView(dontShowAgain)
                    .setPositiveButton(R.string.protected_apps_open, new IntentUtils$2(context, intent))
                    .setNegativeButton(R.string.app_update_cancel, null)
                    .show();
        }
    }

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
