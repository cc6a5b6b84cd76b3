/*
 * Stand-in for the obfuscated AndroidX notification helper the app was built with; c_2 builds a
 * notification over android.app.Notification.Builder.
 */
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public final class e {

    /** Notification builder. */
    public static final class c_2 {
        private final Notification.Builder builder;
        /** The content intent. */
        public PendingIntent f_3;

        public c_2(Context context) {
            this.builder = new Notification.Builder(context);
        }

        /** Small icon. */
        public final c_2 a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** Title. */
        public final c_2 a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** Text. */
        public final c_2 b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** Ongoing: the user can't swipe it away. */
        public final c_2 a() {
            builder.setOngoing(true);
            return this;
        }

        /** Progress in percent. */
        public final c_2 b(int percent) {
            builder.setProgress(100, percent, false);
            return this;
        }

        /** When it happened. */
        public final c_2 a(long when) {
            builder.setWhen(when);
            return this;
        }

        public final Notification c() {
            builder.setContentIntent(f_3);
            return builder.build();
        }
    }
}
