package com.obnera.app.data.rest;

import com.obnera.app.data.rest.errhandler.RetrofitException;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

/**
 * Observer built from lambdas. It receives every item until dispose() is called, so it serves
 * both single REST answers and long-lived subjects. Errors always arrive as RetrofitException;
 * any other throwable is wrapped as Kind.UNEXPECTED. Without an error consumer errors are
 * ignored (REST errors also reach DefaultRestErrorController).
 */
public class OneShotObserver<T> extends DisposableObserver<T> {

    private final Consumer<T> onNext;
    private final Consumer<RetrofitException> onError;

    private OneShotObserver(Consumer<T> onNext, Consumer<RetrofitException> onError) {
        this.onNext = onNext;
        this.onError = onError;
    }

    public static <T> OneShotObserver<T> create() {
        return new OneShotObserver<>(item -> { }, e -> { });
    }

    public static <T> OneShotObserver<T> create(Consumer<T> onNext) {
        return new OneShotObserver<>(onNext, e -> { });
    }

    public static <T> OneShotObserver<T> create(Consumer<T> onNext, Consumer<RetrofitException> onError) {
        return new OneShotObserver<>(onNext, onError);
    }

    @Override
    public void onNext(T t) {
        try {
            onNext.accept(t);
        } catch (Exception e) {
            throw Exceptions.propagate(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            onError.accept(e instanceof RetrofitException
                    ? (RetrofitException) e
                    : RetrofitException.unexpectedError(e));
        } catch (Exception ex) {
            throw Exceptions.propagate(ex);
        }
    }

    @Override
    public void onComplete() {
        // nothing to do: items are handled one by one in onNext
    }
}
