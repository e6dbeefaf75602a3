/*
 * Gson model of per-type post totals, with photo and video blocks, plus derived sums and per-post
 * averages computed on every call.
 */
package com.obnera.app.data.rest.instagram.response;

import com.google.gson.annotations.SerializedName;

public class InstagramData {

    @SerializedName("photo")
    private Photo photo;
    @SerializedName("video")
    private Video video;

    public Photo getPhoto() {
        return photo;
    }

    public Video getVideo() {
        return video;
    }

    /**
     * These are inner rather than static classes, and their package-private fields are read
     * directly by the totals below.
     */
    public class Photo {
        int count;
        int comments;
        int likes;
    }

    public class Video {
        int count;
        int comments;
        int likes;
    }

    /**
     * All three sums dereference both blocks, so photo and video must both be present or a
     * NullPointerException is thrown.
     */
    public int getPostsCount() {
        return getVideo().count + getPhoto().count;
    }

    public int getTotalComments() {
        return getVideo().comments + getPhoto().comments;
    }

    public int getTotalLikes() {
        return getVideo().likes + getPhoto().likes;
    }

    /**
     * This is float division, so 30 likes over 4 posts gives 7.5. Zero posts give Infinity when
     * likes are positive, and NaN when likes are also zero.
     */
    public float getLikesPerPost() {
        return (float) getTotalLikes() / getPostsCount();
    }

    public float getCommentsPerPost() {
        return (float) getTotalComments() / getPostsCount();
    }

}
