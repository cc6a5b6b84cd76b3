/*
 * Defers lifecycle calls until a delegate object exists. Each public method wraps its call in a
 * task that reports an int rank. When the delegate is present, the task runs at once. Otherwise
 * the task is queued, its bundle is merged into pending state, and the subclass is asked through
 * the abstract a(e) to supply the delegate, passing listener f. When f receives the delegate, it
 * replays the queue in order and clears it. a(int) drops queued tasks from the tail by rank.
 */
package com.google.android.gms.b;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;

public abstract class a_2<T extends c_2> {
    /**
     * This field is null until f stores the delegate, and every task dereferences it in b().
     */
    public T a;
    /**
     * Created on the first deferred task. f empties it after replaying.
     */
    LinkedList<a_3> c;
    /**
     * The first bundle is cloned and later bundles are merged with putAll, so a later value
     * overwrites an earlier one under the same key.
     */
    public Bundle b;
    private final e<T> delegateListener = new f(this);

    interface a_3 {
        int a();

        void b();
    }

    // runs the task now if the delegate exists, otherwise queues it until the delegate is created
    private final void a(Bundle bundle, a_3 task) {
        if (this.a != null) {
            task.b();
            return;
        }
        if (this.c == null) {
            this.c = new LinkedList<>();
        }
        this.c.add(task);
        if (bundle != null) {
            if (this.b == null) {
                this.b = (Bundle) bundle.clone();
            } else {
                this.b.putAll(bundle);
            }
        }
        // Runs for every deferred task, so the subclass can get several requests before the
        // delegate arrives.
        a(this.delegateListener);
    }

    protected abstract void a(e<T> listener);

    /**
     * Returns the frame at once, and task i fills it once the delegate exists.
     */
    public final View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        FrameLayout frameLayout = new FrameLayout(layoutInflater.getContext());
        a(bundle, new i(this, frameLayout, layoutInflater, viewGroup, bundle));
        // If the delegate still is not set after queuing, the frame shows a message chosen from
        // the availability error code.
        if (this.a == null) {
            com.google.android.gms.common.e availability = com.google.android.gms.common.e.a();
            Context context = frameLayout.getContext();
            int errorCode = availability.a(context);
            String messageText = com.google.android.gms.common.internal.f.c(context, errorCode);
            String buttonText = com.google.android.gms.common.internal.f.e(context, errorCode);
            LinearLayout linearLayout = new LinearLayout(frameLayout.getContext());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            frameLayout.addView(linearLayout);
            TextView textView = new TextView(frameLayout.getContext());
            textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setText(messageText);
            linearLayout.addView(textView);
            Intent intent = availability.a(context, errorCode, null);
            // The button is added only when an intent is returned for that code.
            if (intent != null) {
                Button button = new Button(context);
                button.setId(android.R.id.button1);
                button.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                button.setText(buttonText);
                linearLayout.addView(button);
                button.setOnClickListener(new j(context, intent));
            }
        }
        return frameLayout;
    }

    public final void a() {
        a(null, new k(this));
    }

    public final void a(int i) {
        // Pops from the tail while the last rank is at least i. For example, with ranks [0,1,2,4],
        // a(2) removes 4 then 2 and leaves [0,1]. It stops at the first lower rank even if earlier
        // entries rank higher.
        while (!this.c.isEmpty() && this.c.getLast().a() >= i) {
            this.c.removeLast();
        }
    }

    public final void a(Activity activity, Bundle bundle, Bundle bundle1) {
        a(bundle1, new g(this, activity, bundle, bundle1));
    }

    public final void b() {
        a(null, new l(this));
    }

    public final void a(Bundle bundle) {
        a(bundle, new h(this, bundle));
    }
}
