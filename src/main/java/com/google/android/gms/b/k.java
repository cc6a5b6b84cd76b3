/*
 * Rank 4 task, queued by a_2.a(), that calls the delegate's no-argument a method.
 */
package com.google.android.gms.b;

final class k implements a_2.a_3 {
    private final a_2 holder;

    k(a_2 holder) {
        this.holder = holder;
    }

    @Override
    public final int a() {
        return 4;
    }

    @Override
    public final void b() {
        this.holder.a.a();
    }
}
