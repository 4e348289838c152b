// Stand-in for the Google API exception of a failed call (not served).
package com.google.android.gms.common.api;

public class b extends Exception {
    public b(String message) {
        super(message);
    }
}
