/*
 * Serializable model of a single comment on a Facebook media item, filled by Gson from snake_case
 * keys via SerializedName. Besides ids and like and comment counts, it nests the commenting
 * profile and the media post, which are exposed as getCommentator and getPost.
 */
package com.obnera.app.data.rest.facebook.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FacebookComment implements Serializable {

    @SerializedName("facebook_id")
    private long facebookId;

    @SerializedName("comment")
    private String comment;

    @SerializedName("media_id")
    private long mediaId;

    @SerializedName("count_likes")
    private int countLikes;

    @SerializedName("facebook_id_owner")
    private long facebookIdOwner;

    @SerializedName("count_comments")
    private int countComments;

    @SerializedName("id")
    private long id;

    /**
     * Kept as the raw integer from the payload rather than a boolean.
     */
    @SerializedName("is_active")
    private int isActive;

    @SerializedName("profile")
    private FacebookProfile profile;

    @SerializedName("media")
    private FacebookMedia media;

    public FacebookComment() {
    }

    /**
     * Returns the nested media object, which is null when the media key is absent.
     */
    public FacebookMedia getPost() {
        return media;
    }

    public FacebookProfile getCommentator() {
        return profile;
    }

    public long getId() {
        return id;
    }

    public long getMediaId() {
        return mediaId;
    }

    public long getFacebookId() {
        return facebookId;
    }

    public long getFacebookIdOwner() {
        return facebookIdOwner;
    }

    public int getCountLikes() {
        return countLikes;
    }

    public int getCountComments() {
        return countComments;
    }

    public int getIsActive() {
        return isActive;
    }

    public String getComment() {
        return comment;
    }
}
