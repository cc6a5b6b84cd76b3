package com.google.android.gms.auth.api.signin.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.r;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

import org.json.JSONException;

/**
 * Process-wide store for saved sign-in data in the "com.google.android.gms.signin" preferences
 * file.
 */
public final class a_2 {
    @GuardedBy("sLk")
    private static a_2 b;

    private static final Lock a = new ReentrantLock();
    private final Lock c = new ReentrantLock();
    @GuardedBy("mLk")
    private final SharedPreferences d;

    private a_2(Context context) {
        d = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    /**
     * Lazily creates the single instance under the static lock. The application context is used so
     * that no caller's activity is retained.
     */
    public static a_2 a(Context context) {
        r.a(context);
        a.lock();
        try {
            if (b == null)
                b = new a_2(context.getApplicationContext());
            a_2 instance = b;
            return instance;
        } finally {
            a.unlock();
        }
    }


    @Nullable
    public final GoogleSignInAccount a(String savedPrefKey) {
        if (TextUtils.isEmpty(savedPrefKey)) {
            return null;
        }
        // The capacity is the exact length of the combined key, including the colon.
        StringBuilder stringBuilder = new StringBuilder(String.valueOf("googleSignInAccount").length() + 1 + String.valueOf(savedPrefKey).length());
        stringBuilder.append("googleSignInAccount");
        stringBuilder.append(":");
        stringBuilder.append(savedPrefKey);
        String savedAccountJson = b(stringBuilder.toString());
        if (savedAccountJson != null) {
            try {
                return GoogleSignInAccount.a(savedAccountJson);
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    @Nullable
    public final String b(String key) {
        this.c.lock();
        try {
            String string = this.d.getString(key, null);
            return string;
        } finally {
            this.c.unlock();
        }
    }


}
