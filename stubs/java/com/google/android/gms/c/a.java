// Stand-in for a task's completion listener (not served).
package com.google.android.gms.c;

public interface a<T> {
    void a(d<T> task);
}
