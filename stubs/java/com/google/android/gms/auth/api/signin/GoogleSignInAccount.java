// Stand-in for a Google sign-in account (not served): only its name.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    public final String name;

    public GoogleSignInAccount(String name) {
        this.name = name;
    }
}
