// Stand-in for the Google Mobile Ads request (not served): the test-device ids it was built with.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    public final List<String> testDevices = new ArrayList<>();

    /** The request builder. */
    public static class a {
        private final c_2 request = new c_2();

        public a b(String testDevice) {
            request.testDevices.add(testDevice);
            return this;
        }

        public c_2 a() {
            return request;
        }
    }
}
