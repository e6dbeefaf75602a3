/*
 * Gson model of the update reply, a result flag plus a fresh counter block like the one in the
 * dashboard reply.
 */
package com.obnera.app.data.rest.instagram.response;

import com.google.gson.annotations.SerializedName;

public class InstagramUpdateResponse {

    @SerializedName("result")
    private boolean result;

    @SerializedName("counter")
    private InstragramCounter counter;

    public boolean isResult() {
        return result;
    }

    public InstragramCounter getCounter() {
        return counter;
    }
}
