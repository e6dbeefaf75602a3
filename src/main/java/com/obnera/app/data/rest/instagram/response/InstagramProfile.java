/*
 * Gson model of an Instagram profile, with id, names, an optional avatar URL and a privacy flag.
 */
package com.obnera.app.data.rest.instagram.response;

import com.annimon.stream.Optional;
import com.google.gson.annotations.SerializedName;

public class InstagramProfile {

    @SerializedName("id")
    private long id;

    @SerializedName("username")
    private String username;

    @SerializedName("full_name")
    private String fullName;

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("is_private")
    private int isPrivate;

    public long getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getFullName() {
        return fullName;
    }

    public Optional<String> getAvatar() {
        return Optional.ofNullable(avatar);
    }

    /**
     * Only the integer 1 counts as private; 0, a missing key or any other value reads as false.
     */
    public boolean getIsPrivate() {
        return isPrivate == 1;
    }
}
