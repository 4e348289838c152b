// Stand-in for Google Play services' connection failure info (not served).
package com.google.android.gms.common;

public class ConnectionResult {
}
