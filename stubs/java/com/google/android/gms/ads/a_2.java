// Stand-in for the Google Mobile Ads listener (not served).
package com.google.android.gms.ads;

public abstract class a_2 {
    /** The ad was closed. */
    public void c() {
    }
}
