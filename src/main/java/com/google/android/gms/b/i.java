/*
 * Rank 2 task that replaces the frame's contents with the view the delegate builds from the saved
 * inflater, container and bundle. Clearing the frame first removes the message and button a_2 may
 * have added while the delegate was missing, so only the delegate's view remains.
 */
package com.google.android.gms.b;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

final class i implements a_2.a_3 {
    private final a_2 holder;
    private final FrameLayout frame;
    private final LayoutInflater inflater;
    private final ViewGroup container;
    private final Bundle bundle;

    i(a_2 holder, FrameLayout frame, LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        this.holder = holder;
        this.frame = frame;
        this.inflater = inflater;
        this.container = container;
        this.bundle = bundle;
    }

    @Override
    public final int a() {
        return 2;
    }

    @Override
    public final void b() {
        this.frame.removeAllViews();
        this.frame.addView(this.holder.a.a(this.inflater, this.container, this.bundle));
    }
}
