/*
 * Receives the delegate, stores it on the holder, runs each queued task in insertion order, then
 * clears the queue and the pending bundle. The delegate is set first because every task calls
 * through the holder's delegate field.
 */
package com.google.android.gms.b;

import java.util.Iterator;

final class f implements e {
    private final a_2 holder;

    f(a_2 holder) {
        this.holder = holder;
    }

    @Override
    public final void a(c_2 lifecycleDelegate) {
        this.holder.a = lifecycleDelegate;
        Iterator it = this.holder.c.iterator();
        while (it.hasNext()) {
            ((a_2.a_3) it.next()).b();
        }
        this.holder.c.clear();
        this.holder.b = null;
    }
}
