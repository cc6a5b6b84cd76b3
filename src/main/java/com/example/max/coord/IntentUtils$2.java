package com.example.max.coord;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Starts the stored intent on any dialog button that has this listener, whatever the value of
 * which.
 */
final class IntentUtils$2 implements DialogInterface.OnClickListener {
    final Context context;
    final Intent intent;

    IntentUtils$2(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Throws if no activity can handle the intent; resolvability is not checked here.
        context.startActivity(intent);
    }
}
