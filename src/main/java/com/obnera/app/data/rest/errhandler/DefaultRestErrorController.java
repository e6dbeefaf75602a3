/*
 * Shared error bus in which emit pushes each RetrofitException into a PublishSubject and
 * getErrorEmitter exposes that subject as an Observable. Subscribers see only errors emitted after
 * they subscribe, and earlier ones are not replayed.
 */
package com.obnera.app.data.rest.errhandler;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class DefaultRestErrorController implements RetrofitErrorEmitter {

    private static DefaultRestErrorController instance;

    public static DefaultRestErrorController getInstance() {
        // The instance is created on the first call and reused afterwards.
        if (instance == null) {
            instance = new DefaultRestErrorController();
        }
        return instance;
    }

    private PublishSubject<RetrofitException> errorEmitter;

    private DefaultRestErrorController() {
        errorEmitter = PublishSubject.create();
    }

    @Override
    public void emit(RetrofitException throwable) {
        errorEmitter.onNext(throwable);
    }

    public Observable<RetrofitException> getErrorEmitter() {
        return errorEmitter;
    }
}
