/*
 * Serializable Gson model of one Facebook media post, with ids, type, privacy and share, like and
 * comment counts. The preview URL, message and description are returned wrapped in Optional.
 * Numeric fields default to zero when their keys are missing, and type and privacy may come back
 * null.
 */
package com.obnera.app.data.rest.facebook.response;

import com.annimon.stream.Optional;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FacebookMedia implements Serializable {

    @SerializedName("facebook_id")
    private long facebookId;

    @SerializedName("count_shares")
    private int countShares;

    @SerializedName("type")
    private String type;

    @SerializedName("message")
    private String message;

    @SerializedName("url_preview")
    private String urlPreview;

    @SerializedName("description")
    private String description;

    /**
     * Stored as the raw integer from the payload rather than a boolean.
     */
    @SerializedName("is_active")
    private int isActive;

    @SerializedName("id")
    private long id;

    @SerializedName("privacy")
    private String privacy;

    @SerializedName("count_comments")
    private int countComments;

    @SerializedName("count_likes")
    private int countLikes;

    public FacebookMedia() {
    }

    public long getId() {
        return id;
    }

    public long getFacebookId() {
        return facebookId;
    }

    public String getType() {
        return type;
    }

    public String getPrivacy() {
        return privacy;
    }

    public int getCountLikes() {
        return countLikes;
    }

    public int getCountShares() {
        return countShares;
    }

    public int getCountComments() {
        return countComments;
    }

    /**
     * A new Optional is built on each call, so an absent url_preview yields an empty Optional
     * instead of null.
     */
    public Optional<String> getUrlPreview() {
        return Optional.ofNullable(urlPreview);
    }

    public Optional<String> getMessage() {
        return Optional.ofNullable(message);
    }

    public Optional<String> getDescription() {
        return Optional.ofNullable(description);
    }

    public int getIsActive() {
        return isActive;
    }
}
