/*
 * Gson model of the update reply, holding a boolean status and a FacebookCounter; status is false
 * when its key is missing.
 */
package com.obnera.app.data.rest.facebook.response;

import com.google.gson.annotations.SerializedName;

public class FacebookUpdateResponse {

    @SerializedName("counter")
    private FacebookCounter counter;

    @SerializedName("status")
    private boolean status;

    public FacebookUpdateResponse() {
    }

    public boolean isStatus() {
        return status;
    }

    public FacebookCounter getCounter() {
        return counter;
    }
}
