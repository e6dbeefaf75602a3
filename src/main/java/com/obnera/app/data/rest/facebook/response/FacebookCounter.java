/*
 * Gson model of the dashboard counter, holding a status string, an update value and the best media
 * and comment. The best media and comment are wrapped in Optional so callers must handle their
 * absence.
 */
package com.obnera.app.data.rest.facebook.response;

import android.support.annotation.NonNull;

import com.annimon.stream.Optional;
import com.google.gson.annotations.SerializedName;

public class FacebookCounter {

    @SerializedName("_status")
    private String status;

    @SerializedName("_update")
    private long update;

    @SerializedName("best_media")
    private FacebookMedia facebookMedia;

    @SerializedName("best_comment")
    private FacebookComment facebookComment;

    public FacebookCounter() {
    }

    public String getStatus() {
        return status;
    }

    /**
     * Any status other than ok, compared case-insensitively, counts as in progress, so a null
     * status also gives true.
     */
    public boolean isUpdateInProgress() {
        return !"ok".equalsIgnoreCase(getStatus());
    }

    public long getUpdate() {
        return update;
    }

    @NonNull
    public Optional<FacebookMedia> getFacebookMedia() {
        return Optional.ofNullable(facebookMedia);
    }

    @NonNull
    public Optional<FacebookComment> getFacebookComment() {
        return Optional.ofNullable(facebookComment);
    }
}
