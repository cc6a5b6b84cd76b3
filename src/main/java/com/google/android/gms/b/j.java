package com.google.android.gms.b;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Starts the intent that resolves Play services' availability when its button is clicked.
 */
final class j implements View.OnClickListener {
    private final Context a;
    private final Intent b;

    j(Context context, Intent intent) {
        this.a = context;
        this.b = intent;
    }

    @Override
    public final void onClick(View view) {
        this.a.startActivity(this.b);
    }
}
