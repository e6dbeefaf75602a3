/*
 * Gson model of the statistics block shared by the dashboard and update replies. It holds the
 * refresh status and time, follower and following totals, per-type post data and an optional best
 * post. isUpdateInProgress turns the raw status string into the flag callers branch on.
 */
package com.obnera.app.data.rest.instagram.response;

import com.annimon.stream.Optional;
import com.google.gson.annotations.SerializedName;

public class InstragramCounter {

    @SerializedName("_status")
    private String status;

    /**
     * The _update value is kept as a raw long with no unit conversion.
     */
    @SerializedName("_update")
    private long update;

    @SerializedName("followers")
    private InstagramFollowers instagramFollowers;

    @SerializedName("followings")
    private InstagramFollowings instagramFollowings;

    @SerializedName("data")
    private InstagramData instagramData;

    /**
     * best_media may be missing, so it is exposed only through Optional.
     */
    @SerializedName("best_media")
    private InstagramMedia instagramMedia;


    public String getStatus() {
        return status;
    }

    public long getUpdate() {
        return update;
    }

    public Optional<InstagramMedia> getInstagramMedia() {
        return Optional.ofNullable(instagramMedia);
    }

    /**
     * Calling equalsIgnoreCase on the literal means a null status yields false. So a missing
     * status, like any value other than "ok" in any letter case, reads as still in progress.
     */
    public boolean isUpdateInProgress() {
        return !"ok".equalsIgnoreCase(getStatus());
    }

    public InstagramFollowers getInstagramFollowers() {
        return instagramFollowers;
    }

    public InstagramFollowings getInstagramFollowings() {
        return instagramFollowings;
    }

    public InstagramData getInstagramData() {
        return instagramData;
    }
}
