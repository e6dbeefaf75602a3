/*
 * Gson model holding a single following total, read from the JSON key all.
 */
package com.obnera.app.data.rest.instagram.response;

import com.google.gson.annotations.SerializedName;

public class InstagramFollowings {

    @SerializedName("all")
    private int all;

    public int getAll() {
        return all;
    }
}
