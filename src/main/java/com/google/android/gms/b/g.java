/*
 * Rank 0 task that forwards the activity and both bundles to the delegate's three-argument a
 * method. The holder merges only the third bundle into its pending state.
 */
package com.google.android.gms.b;

import android.app.Activity;
import android.os.Bundle;

final class g implements a_2.a_3 {
    private final a_2 holder;
    private final Activity activity;
    private final Bundle bundle;
    private final Bundle bundle2;

    g(a_2 holder, Activity activity, Bundle bundle, Bundle bundle2) {
        this.holder = holder;
        this.activity = activity;
        this.bundle = bundle;
        this.bundle2 = bundle2;
    }

    @Override
    public final int a() {
        return 0;
    }

    @Override
    public final void b() {
        this.holder.a.a(this.activity, this.bundle, this.bundle2);
    }
}
