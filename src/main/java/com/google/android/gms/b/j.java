package com.google.android.gms.b;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Starts the intent that resolves Play services' availability when its button is clicked.
 */
final class j implements View.OnClickListener {
    private final Context context;
    private final Intent intent;

    j(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final void onClick(View view) {
        this.context.startActivity(this.intent);
    }
}
