/*
 * Gson model of the _status and _update fields that report server-side refresh state.
 */
package com.obnera.app.data.rest.twitter.response;

import com.google.gson.annotations.SerializedName;

public class TwitterCounter {
    @SerializedName("_status")
    private String status;

    @SerializedName("_update")
    private long update;

    public String getStatus() {
        return status;
    }

    public long getUpdate() {
        return update;
    }

    /**
     * Any status other than ok, ignoring case, counts as in progress, and that includes a null
     * status.
     */
    public boolean isUpdateInProgress() {
        return !"ok".equalsIgnoreCase(getStatus());
    }
}
