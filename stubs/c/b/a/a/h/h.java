// Stand-in for the Play services task type (obfuscated name): it holds a result or a failure and
// hands it to the listeners on a later turn of the main looper, never inside the caller's call.
package c.b.a.a.h;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class h<T> {

    private final T result;
    private final Exception failure;

    private h(T result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    public static <T> h<T> done(T result) {
        return new h<>(result, null);
    }

    public static <T> h<T> failed(Exception failure) {
        return new h<>(null, failure);
    }

    private void later(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Success listener. */
    public h<T> h(final f<T> listener) {
        if (failure == null) later(() -> listener.a(result));
        return this;
    }

    /** Success listener bound to an activity. */
    public h<T> g(Activity activity, f<T> listener) {
        return h(listener);
    }

    /** Failure listener. */
    public h<T> e(final e listener) {
        if (failure != null) later(() -> listener.b(failure));
        return this;
    }

    /** Completion listener bound to an activity. */
    public h<T> b(Activity activity, final d<T> listener) {
        later(() -> listener.a(this));
        return this;
    }

    /** Whether the task succeeded. */
    public boolean q() {
        return failure == null;
    }

    /** The result. */
    public T n() {
        return result;
    }
}
