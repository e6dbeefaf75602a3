/*
 * Gson model of a bare reply carrying only a success flag, false if the key is missing.
 */
package com.obnera.app.data.rest.response;

import com.google.gson.annotations.SerializedName;

public class SuccessResponse {

    @SerializedName("success")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
