/*
 * Gson model of the update reply: a result flag plus the refreshed TwitterCounter, which is null
 * if omitted.
 */
package com.obnera.app.data.rest.twitter.response;

import com.google.gson.annotations.SerializedName;

public class TwitterUpdateResponse {
    @SerializedName("result")
    private boolean result;

    @SerializedName("counter")
    private TwitterCounter counter;

    public boolean isResult() {
        return result;
    }

    public TwitterCounter getCounter() {
        return counter;
    }
}
