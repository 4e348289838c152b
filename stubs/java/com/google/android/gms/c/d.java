// Stand-in for a Google Play services task (not served): it is complete when it is made.
package com.google.android.gms.c;

import android.app.Activity;

public class d<T> {
    private final T result;
    private final Exception exception;

    public d(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** Whether it succeeded. */
    public boolean a() {
        return exception == null;
    }

    public T b() {
        return result;
    }

    public <X extends Throwable> T a(Class<X> type) throws X {
        if (type.isInstance(exception)) {
            throw type.cast(exception);
        }
        return result;
    }

    public d<T> a(Activity activity, a<T> listener) {
        // Runs the listener at once and ignores the activity; the library calls it on the main
        // thread.
        listener.a(this);
        return this;
    }

    public d<T> a(b<? super T> listener) {
        if (a()) {
            listener.a(result);
        }
        return this;
    }
}
