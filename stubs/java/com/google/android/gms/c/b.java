// Stand-in for a task's success listener (not served).
package com.google.android.gms.c;

public interface b<T> {
    void a(T result);
}
