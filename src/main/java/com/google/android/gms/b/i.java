package com.google.android.gms.b;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Queued task with stage code 2 that inflates the delegate's view into the frame.
 */
final class i implements a_2.a_3 {
    private final a_2 e;
    private final FrameLayout a;
    private final LayoutInflater b;
    private final ViewGroup c;
    private final Bundle d;

    i(a_2 holder, FrameLayout frame, LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        this.e = holder;
        this.a = frame;
        this.b = inflater;
        this.c = container;
        this.d = bundle;
    }

    @Override
    public final int a() {
        return 2;
    }

    @Override
    public final void b() {
        // Clears any placeholder message views so that only the delegate's view remains.
        this.a.removeAllViews();
        this.a.addView(this.e.a.a(this.b, this.c, this.d));
    }
}
