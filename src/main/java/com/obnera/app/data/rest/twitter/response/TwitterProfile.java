/*
 * Gson model of a Twitter profile mapped from snake_case JSON keys such as full_name and
 * count_followers. Numeric fields default to zero when the key is absent. Only the avatar is
 * exposed as an Optional, so callers must handle a missing image.
 */
package com.obnera.app.data.rest.twitter.response;

import com.annimon.stream.Optional;
import com.google.gson.annotations.SerializedName;

public class TwitterProfile {
    @SerializedName("id")
    private long id;

    @SerializedName("full_name")
    private String fullName;

    @SerializedName("username")
    private String username;

    @SerializedName("description")
    private String description;

    @SerializedName("count_followers")
    private int countFollowers;

    @SerializedName("count_followings")
    private int countFollowings;

    @SerializedName("count_statuses")
    private int countStatuses;

    @SerializedName("avatar")
    private String avatar;

    public long getId() {
        return id;
    }

    public String getFullName() {
        return fullName;
    }

    public String getUsername() {
        return username;
    }

    public String getDescription() {
        return description;
    }

    public int getCountFollowers() {
        return countFollowers;
    }

    public int getCountFollowings() {
        return countFollowings;
    }

    public int getCountStatuses() {
        return countStatuses;
    }

    /**
     * A new Optional is built on each call, so a null or absent avatar gives an empty Optional
     * rather than null.
     */
    public Optional<String> getAvatar() {
        return Optional.ofNullable(avatar);
    }
}
