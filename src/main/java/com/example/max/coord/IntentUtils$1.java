package com.example.max.coord;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

/**
 * Persists the checkbox state under "skipProtectedAppCheck" every time it is toggled.
 */
final class IntentUtils$1 implements CompoundButton.OnCheckedChangeListener {
    final SharedPreferences.Editor editor;

    IntentUtils$1(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        editor.putBoolean("skipProtectedAppCheck", isChecked);
        // apply() writes asynchronously and does not report failure.
        editor.apply();
    }
}
