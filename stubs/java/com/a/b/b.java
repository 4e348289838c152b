// Stand-in for the post-processor's shader loader (not served): the base path of its shaders.
package com.a.b;

public class b {
    public static String a = "";
}
