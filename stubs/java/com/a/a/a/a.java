// Stand-in for the post-processor's bloom effect (not served).
package com.a.a.a;

public class a {
    public a(int width, int height) {
    }

    public void e(float strength) {
    }
}
