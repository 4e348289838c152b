// Stand-in for Google Play games (not served): the clients for a signed-in account.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class c_2 {
    public static a_2 a(Activity activity, GoogleSignInAccount account) {
        // The account is ignored; all accounts share one store.
        return new a_2(activity);
    }

    public static g b(Activity activity, GoogleSignInAccount account) {
        return new g(activity);
    }
}
