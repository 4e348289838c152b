// Stand-in for the Google API client's connection callbacks (not served).
package com.google.android.gms.common.api;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public interface f {
    interface b {
        void a(Bundle connectionHint);

        void a(int cause);
    }

    interface c {
        void a(ConnectionResult result);
    }
}
