/*
 * Gson model of one Instagram post, carrying counters, text, media URLs and two ids. Identity is
 * by the backend id alone, so lists and sets that use equals or hashCode treat two objects with
 * the same id as one post, even when their counters differ.
 */
package com.obnera.app.data.rest.instagram.response;

import com.annimon.stream.Optional;
import com.google.gson.annotations.SerializedName;

public class InstagramMedia {

    @SerializedName("count_comments")
    private int countComments;

    @SerializedName("count_likes")
    private int countLikes;

    @SerializedName("count_photo")
    private int countPhoto;

    @SerializedName("count_views")
    private int countViews;

    @SerializedName("description")
    private String description;

    @SerializedName("id")
    private long id;

    @SerializedName("instagram_id")
    private long instagramId;

    /**
     * The JSON value is an integer flag and is returned as is, without conversion to a boolean.
     */
    @SerializedName("is_active")
    private int isActive;

    @SerializedName("type")
    private String type;

    @SerializedName("url_preview")
    private String urlPreview;

    @SerializedName("url_video")
    private String urlVideo;

    public long getId() {
        return id;
    }

    public long getInstagramId() {
        return instagramId;
    }

    public String getType() {
        return type;
    }

    public int getCountPhoto() {
        return countPhoto;
    }

    public int getCountViews() {
        return countViews;
    }

    public int getCountLikes() {
        return countLikes;
    }

    /**
     * The popularity score is likes plus comments, recomputed on each call, so 120 likes and 15
     * comments give 135.
     */
    public int getPopular() {
        return getCountLikes() + getCountComments();
    }

    public int getCountComments() {
        return countComments;
    }

    public String getUrlVideo() {
        return urlVideo;
    }

    /**
     * This is wrapped in Optional because the preview URL may be absent from the JSON. urlVideo,
     * by contrast, is returned raw and may be null.
     */
    public Optional<String> getUrlPreview() {
        return Optional.ofNullable(urlPreview);
    }

    public String getDescription() {
        return description;
    }

    public int getIsActive() {
        return isActive;
    }

    /**
     * Only id is compared; instagramId and every counter are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        InstagramMedia that = (InstagramMedia) o;

        return id == that.id;

    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits of id into the low 32 bits with XOR, so objects that are equal by
        // id always share a hash code.
        return (int) (id ^ (id >>> 32));
    }
}
