package com.bytedance.transbridgefluimpl.util;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Callback-style calls and their conversion to a Single.
 */
public final class Calls {

    private Calls() {
    }

    public interface RCallBack<T> {
        void onResult(T result);

        void onError(Throwable throwable);
    }

    public interface RCallAble<T> {
        void enqueue(RCallBack<T> callBack);
    }

    public abstract static class RAsyncAbleSimply<T> implements RCallAble<T> {
        @Override
        public abstract void enqueue(RCallBack<T> callBack);
    }

    /**
     * A Single cannot carry null, so a null result is emitted as JsonNull. Only the first answer
     * counts; later ones are dropped.
     */
    @SuppressWarnings("unchecked")
    public static <T> Single<T> callToSingle(final RCallAble<T> callAble) {
        return Single.create(new SingleOnSubscribe<T>() {
            @Override
            public void subscribe(final SingleEmitter<T> emitter) {
                callAble.enqueue(new RCallBack<T>() {
                    @Override
                    public void onResult(T result) {
                        emitter.onSuccess(result != null ? result : (T) com.google.gson.JsonNull.INSTANCE);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        emitter.tryOnError(throwable);
                    }
                });
            }
        });
    }
}
