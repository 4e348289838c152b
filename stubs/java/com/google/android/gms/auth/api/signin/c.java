// Stand-in for the Google sign-in client (not served).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.c.d;

public class c {
    private final Activity activity;

    c(Activity activity) {
        this.activity = activity;
    }

    /** The sign-in screen; its result carries the chosen account. */
    public Intent a() {
        return new Intent("com.google.android.gms.auth.SIGN_IN");
    }

    /** Signs out at once. */
    public d<Void> b() {
        a.store(activity).edit().remove("account").commit();
        return new d<>(null, null);
    }
}
