/*
 * Shows a prompt that sends the user to a system settings activity in another package, but only if
 * that activity is installed. protectedAppsPrompt reads a skip flag from a private preferences
 * file and checks the explicit intent with canResolveIntent. If both allow it, the method builds a
 * dialog holding a checkbox and an open button. SkipCheckListener writes the same flag back, so
 * once the box is checked, later calls return before any lookup. OpenScreenListener starts the
 * intent when the open button is pressed.
 */
package com.example.max.coord;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.List;

final class IntentUtils {

    /**
     * Unless the user chose to skip it, asks for the app to be enabled in the "Protected apps"
     * settings screen when that screen exists on the device.
     */
    static void protectedAppsPrompt(Context context) {
        SharedPreferences settings = context.getSharedPreferences("ProtectedApps", Context.MODE_PRIVATE);
        // The default of false means the prompt appears until the checkbox has stored true under
        // this key.
        if (settings.getBoolean("skipProtectedAppCheck", false)) {
            return;
        }
        Intent intent = new Intent();
        // The intent names an exact component, so on a device without that package
        // canResolveIntent returns false and no dialog is shown.
        intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
        if (canResolveIntent(context, intent)) {
            CheckBox dontShowAgain = new CheckBox(context);
            dontShowAgain.setText(R.string.protected_apps_skip);
            // The editor writes each toggle at once, so unchecking the box before dismissing
            // clears the flag again.
            dontShowAgain.setOnCheckedChangeListener(new SkipCheckListener(settings.edit()));
            new AlertDialog.Builder(context)
                    .setTitle(R.string.protected_apps_title)
                    .setMessage(R.string.protected_apps_message)
                    .setView(dontShowAgain)
                    .setPositiveButton(R.string.protected_apps_open, new OpenScreenListener(context, intent))
                    .setNegativeButton(R.string.app_update_cancel, null)
                    .show();
        }
    }

    /**
     * Returns false for a null intent, and also when the package manager query throws. It returns
     * true only when at least one activity matches.
     */
    static boolean canResolveIntent(Context context, Intent intent) {
        boolean canResolveIntent = false;
        if (intent == null) {
            return false;
        }
        try {
            // MATCH_DEFAULT_ONLY limits the result to activities that accept the default category,
            // which is what startActivity resolves against.
            List resolveInfo = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            if (resolveInfo.size() > 0) {
                canResolveIntent = true;
            }
        } catch (Exception ignored) {
        }
        return canResolveIntent;
    }

    static final class SkipCheckListener implements CompoundButton.OnCheckedChangeListener {
        final SharedPreferences.Editor editor;

        SkipCheckListener(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        @Override
        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The key must match the one read in protectedAppsPrompt, or the skip choice is never
            // seen.
            editor.putBoolean("skipProtectedAppCheck", isChecked);
            editor.apply();
        }
    }

    static final class OpenScreenListener implements DialogInterface.OnClickListener {
        final Context context;
        final Intent intent;

        OpenScreenListener(Context context, Intent intent) {
            this.context = context;
            this.intent = intent;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            context.startActivity(intent);
        }
    }
}
