/*
 * Plain stand-in for Google sign-in's account: it parses the JSON that the sign-in store saved and
 * keeps what it read.
 */
package com.google.android.gms.auth.api.signin;

import org.json.JSONException;
import org.json.JSONObject;

public final class GoogleSignInAccount {
    public final String id;
    public final String email;
    public final String displayName;

    private GoogleSignInAccount(JSONObject json) {
        this.id = json.optString("id", null);
        this.email = json.optString("email", null);
        this.displayName = json.optString("displayName", null);
    }

    /** Throws JSONException when the JSON is malformed. */
    public static GoogleSignInAccount a(String json) throws JSONException {
        return new GoogleSignInAccount(new JSONObject(json));
    }
}
