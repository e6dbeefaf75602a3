/*
 * Serializable Gson model of a Facebook profile in which avatar and email come back as Optional,
 * while getFullName returns the raw string, which may be null.
 */
package com.obnera.app.data.rest.facebook.response;

import com.annimon.stream.Optional;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FacebookProfile implements Serializable {

    @SerializedName("full_name")
    private String fullName;

    @SerializedName("email")
    private String email;

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("id")
    private long id;

    public FacebookProfile() {
    }

    public long getId() {
        return id;
    }

    public String getFullName() {
        return fullName;
    }

    /**
     * Returns an empty Optional when the avatar key is absent or null.
     */
    public Optional<String> getAvatar() {
        return Optional.ofNullable(avatar);
    }

    public Optional<String> getEmail() {
        return Optional.ofNullable(email);
    }
}
