package kotlinx.coroutines;

public final class e_2 {
    public static final c1 a(e0 scope, kotlin.coroutines.f_2 context, CoroutineStart start,
            kotlin.jvm.b.p<? super e0, ? super kotlin.coroutines.c<? super kotlin.l>, ? extends Object> block) {
        return f_2.a(scope, context, start, block);
    }

    public static c1 b(e0 scope, kotlin.coroutines.f_2 context, CoroutineStart start, kotlin.jvm.b.p block, int mask, Object marker) {
        return f_2.b(scope, context, start, block, mask, marker);
    }
}
