/*
 * Adapts the Facebook SDK callback to optional consumers set through chained calls; success and
 * error are forwarded when a consumer is set, and cancellation is ignored.
 */
package com.obnera.app.interior.facebook;

import com.annimon.stream.function.Consumer;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

public class SimpleFacebookCallback<T> implements FacebookCallback<T> {

    private Consumer<T> onSuccessConsumer;
    private Consumer<FacebookException> onErrorConsumer;

    @Override
    public void onSuccess(T t) {
        if (onSuccessConsumer != null)
            onSuccessConsumer.accept(t);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
        if (onErrorConsumer != null)
            onErrorConsumer.accept(error);
    }

    /**
     * Returns this for chaining; calling again replaces the earlier consumer, and with none set a
     * success result is dropped.
     */
    public SimpleFacebookCallback<T> onSuccessAction(Consumer<T> onSuccessConsumer) {
        this.onSuccessConsumer = onSuccessConsumer;
        return this;
    }

    public SimpleFacebookCallback<T> onErrorAction(Consumer<FacebookException> facebookExceptionConsumer) {
        onErrorConsumer = facebookExceptionConsumer;
        return this;
    }
}
