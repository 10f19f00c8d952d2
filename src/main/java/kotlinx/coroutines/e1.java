package kotlinx.coroutines;

import java.util.concurrent.CancellationException;

public final class e1 {
    public static final void a(kotlin.coroutines.f_2 context, CancellationException cause) {
        f1.a(context, cause);
    }

    public static void b(kotlin.coroutines.f_2 context, CancellationException cause, int mask, Object marker) {
        f1.b(context, cause, mask, marker);
    }

    public static final void c(kotlin.coroutines.f_2 context) {
        f1.c(context);
    }

    public static final void d(c1 job) {
        f1.d(job);
    }
}
