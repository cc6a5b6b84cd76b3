/*
 * Gives the process one shared reader for a private preferences file. Stored sign-in account JSON
 * is read from that file and parsed into account objects. A static lock guards lazy creation of
 * the single instance, and an instance lock surrounds each preference read.
 */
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

public final class a_2 {
    @GuardedBy("sLk")
    private static a_2 sInstance;

    private static final Lock sLk = new ReentrantLock();
    private final Lock mLk = new ReentrantLock();
    @GuardedBy("mLk")
    private final SharedPreferences mPrefs;

    private a_2(Context context) {
        mPrefs = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    /**
     * Only the first caller's context is used to create the instance, and later contexts are
     * ignored.
     */
    public static a_2 a(Context context) {
        r.a(context);
        sLk.lock();
        try {
            if (sInstance == null)
                sInstance = new a_2(context.getApplicationContext());
            return sInstance;
        } finally {
            sLk.unlock();
        }
    }


    @Nullable
    public final GoogleSignInAccount a(String savedPrefKey) {
        // TextUtils.isEmpty treats null and "" alike, so both return null without touching the
        // preferences.
        if (TextUtils.isEmpty(savedPrefKey)) {
            return null;
        }
        // The stored key has a fixed prefix, for example "abc" is read from
        // "googleSignInAccount:abc".
        String savedAccountJson = b("googleSignInAccount:" + savedPrefKey);
        if (savedAccountJson != null) {
            try {
                return GoogleSignInAccount.a(savedAccountJson);
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Returns null when the key is absent, and holds the instance lock only for the single read.
     */
    @Nullable
    public final String b(String key) {
        this.mLk.lock();
        try {
            return this.mPrefs.getString(key, null);
        } finally {
            this.mLk.unlock();
        }
    }


}
