package com.google.android.gms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.b.a_2;
import com.google.android.gms.b.c_2;
import com.google.android.gms.b.e;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The deferred lifecycle helper and the saved sign-in store. */
@RunWith(RobolectricTestRunner.class)
public class PlayServicesTest {

    static final class Delegate implements c_2 {
        final List<String> calls = new ArrayList<>();
        View view;

        @Override
        public void a(Activity activity, Bundle bundle, Bundle bundle1) {
            calls.add("inflate");
        }

        @Override
        public void a(Bundle bundle) {
            calls.add("create");
        }

        @Override
        public View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
            calls.add("view");
            view = new View(layoutInflater.getContext());
            return view;
        }

        @Override
        public void a() {
            calls.add("resume");
        }

        @Override
        public void b() {
            calls.add("pause");
        }
    }

    static final class Helper extends a_2<Delegate> {
        e<Delegate> listener;

        @Override
        protected void a(e<Delegate> listener) {
            this.listener = listener;
        }
    }

    @Test
    public void lifecycleHelperShowsAvailabilityThenReplaysQueueOnDelegate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Helper helper = new Helper();
        FrameLayout frame = (FrameLayout) helper.a(activity.getLayoutInflater(), null, null);
        LinearLayout message = (LinearLayout) frame.getChildAt(0);
        assertEquals("This app needs Google Play services, which is not installed on this device.",
                ((TextView) message.getChildAt(0)).getText());
        TextView button = message.findViewById(android.R.id.button1);
        assertEquals("Install", button.getText());
        button.performClick();
        assertEquals("market://details?id=com.google.android.gms", shadowOf(activity).getNextStartedActivity().getDataString());

        helper.a(new Bundle());
        helper.a();
        helper.b();
        helper.a(4);
        Delegate delegate = new Delegate();
        helper.listener.a(delegate);
        assertEquals(Arrays.asList("view", "create"), delegate.calls);
        assertEquals(1, frame.getChildCount());
        assertSame(delegate.view, frame.getChildAt(0));
        helper.b();
        assertEquals(Arrays.asList("view", "create", "pause"), delegate.calls);
    }

    @Test
    public void signInStoreReadsSavedAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.google.android.gms.signin", 0).edit()
                .putString("googleSignInAccount:max", "{\"id\":\"42\",\"email\":\"max@example.com\"}")
                .putString("googleSignInAccount:broken", "{\"id\":").commit();
        com.google.android.gms.auth.api.signin.a.a_2 store = com.google.android.gms.auth.api.signin.a.a_2.a(app);
        assertEquals("max@example.com", store.a("max").email);
        assertNull(store.a(""));
        assertNull(store.a("broken"));
    }
}
