// Stand-in for Google sign-in options (not served): nothing to configure here.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    /** The games sign-in preset. */
    public static final GoogleSignInOptions g = new GoogleSignInOptions();

    public static class a {
        /**
         * Ignores the given options, which the library's builder starts from.
         */
        public a(GoogleSignInOptions options) {
        }

        public GoogleSignInOptions c() {
            return new GoogleSignInOptions();
        }
    }
}
