// Stand-in for the Google Mobile Ads view (not served): keeps its unit id, listener and requests,
// and never has an ad to show.
package com.google.android.gms.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class h {
    public String unitId;
    public a_2 listener;
    public final List<c_2> requests = new ArrayList<>();

    public h(Context context) {
    }

    public void a(String unitId) {
        this.unitId = unitId;
    }

    public void a(c_2 request) {
        requests.add(request);
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** No ad is ever loaded. */
    public boolean a() {
        return false;
    }

    public void b() {
    }
}
