package com.google.android.gms.b;

import android.app.Activity;
import android.os.Bundle;

/**
 * Queued task with stage code 0 that forwards the activity and both bundles to the delegate.
 */
final class g implements a_2.a_3 {
    private final a_2 d;
    private final Activity a;
    private final Bundle b;
    private final Bundle c;

    g(a_2 holder, Activity activity, Bundle bundle, Bundle bundle2) {
        this.d = holder;
        this.a = activity;
        this.b = bundle;
        this.c = bundle2;
    }

    @Override
    public final int a() {
        return 0;
    }

    @Override
    public final void b() {
        this.d.a.a(this.a, this.b, this.c);
    }
}
