// Stand-in for the bloom post-processor (not served): it adds no effect, and the frame is drawn
// straight to the screen.
package com.a.a;

public class b_2 {
    public b_2(boolean useDepth, boolean useAlphaChannel, boolean use32Bits) {
    }

    public void a(com.a.a.a.a effect) {
    }

    /** Would start capturing the frame. */
    public void b() {
    }

    /** Would stop capturing and draw the processed frame. */
    public void f() {
    }

    /** Would re-create its GL resources. */
    public void e() {
    }
}
