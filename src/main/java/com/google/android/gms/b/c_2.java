package com.google.android.gms.b;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The lifecycle delegate that a_2 hands the queued calls to.
 */
public interface c_2 {
    void a(Activity activity, Bundle bundle, Bundle bundle1);

    void a(Bundle bundle);

    View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle);

    void a();

    void b();
}
