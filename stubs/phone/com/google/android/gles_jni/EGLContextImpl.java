// Stand-in for the phone's EGL context handle (android-all's needs native code).
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    public EGLContextImpl(long context) {
    }

    @Override
    public GL getGL() {
        // No GL here, unlike a real context.
        return null;
    }
}
