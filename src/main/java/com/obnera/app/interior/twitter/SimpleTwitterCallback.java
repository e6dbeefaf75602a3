/*
 * Adapts the Twitter SDK's two-method Callback into a builder-style object. Handlers are set
 * through the chained onSuccess and onFailure setters. The success and failure callbacks then pass
 * the result or exception to whichever handler is set, and an outcome with no handler set does
 * nothing.
 */
package com.obnera.app.interior.twitter;

import com.annimon.stream.function.Consumer;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;

public class SimpleTwitterCallback<T> extends Callback<T> {

    private Consumer<Result<T>> onSuccessConsumer;
    private Consumer<TwitterException> onFailConsumer;

    @Override
    public void success(Result<T> result) {
        if (onSuccessConsumer != null) {
            onSuccessConsumer.accept(result);
        }
    }

    @Override
    public void failure(TwitterException exception) {
        if (onFailConsumer != null) {
            onFailConsumer.accept(exception);
        }
    }

    /**
     * Replaces any handler set earlier and returns this, so both setters can be chained on a new
     * instance.
     */
    public SimpleTwitterCallback<T> onSuccess(final Consumer<Result<T>> onSuccessConsumer) {
        this.onSuccessConsumer = onSuccessConsumer;
        return this;
    }

    public SimpleTwitterCallback<T> onFailure(final Consumer<TwitterException> onFailConsumer) {
        this.onFailConsumer = onFailConsumer;
        return this;
    }

}
