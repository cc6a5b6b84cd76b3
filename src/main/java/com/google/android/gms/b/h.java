/*
 * Rank 1 task that passes its bundle to the delegate's single-bundle a method. a_2.a(Bundle)
 * queues it and merges that bundle.
 */
package com.google.android.gms.b;

import android.os.Bundle;

final class h implements a_2.a_3 {
    private final a_2 holder;
    private final Bundle bundle;

    h(a_2 holder, Bundle bundle) {
        this.holder = holder;
        this.bundle = bundle;
    }

    @Override
    public final int a() {
        return 1;
    }

    @Override
    public final void b() {
        this.holder.a.a(this.bundle);
    }
}
