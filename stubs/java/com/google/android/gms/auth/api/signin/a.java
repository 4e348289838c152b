// Stand-in for Google sign-in (not served). There is no account until the sign-in screen's result
// carries one (the extra "account"); it is then the last signed-in account, kept in the app's
// preferences, until the client signs out.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.c.d;

public class a {
    static SharedPreferences store(Context context) {
        return context.getSharedPreferences("google-sign-in", Context.MODE_PRIVATE);
    }

    /** The result of the sign-in screen. */
    public static d<GoogleSignInAccount> a(Intent data) {
        // Only the extra "account" counts.
        String name = data == null ? null : data.getStringExtra("account");
        if (name == null) {
            return new d<>(null, new com.google.android.gms.common.api.b("Sign-in failed"));
        }
        store(ActivityThread.currentApplication()).edit().putString("account", name).commit();
        return new d<>(new GoogleSignInAccount(name), null);
    }

    public static GoogleSignInAccount a(Activity activity) {
        String name = store(activity).getString("account", null);
        return name == null ? null : new GoogleSignInAccount(name);
    }

    public static c a(Activity activity, GoogleSignInOptions options) {
        // The options are ignored, where in the library they set what sign-in asks for.
        return new c(activity);
    }
}
