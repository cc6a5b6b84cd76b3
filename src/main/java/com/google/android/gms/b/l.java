/*
 * Rank 5 task, queued by a_2.b(), that calls the delegate's no-argument b method.
 */
package com.google.android.gms.b;

final class l implements a_2.a_3 {
    private final a_2 holder;

    l(a_2 holder) {
        this.holder = holder;
    }

    @Override
    public final int a() {
        return 5;
    }

    @Override
    public final void b() {
        this.holder.a.b();
    }
}
