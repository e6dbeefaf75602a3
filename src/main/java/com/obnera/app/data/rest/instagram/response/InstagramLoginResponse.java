/*
 * Gson model of the login reply, pairing the Instagram profile with the app-side SocialUser
 * record. Either field stays null if its key is absent.
 */
package com.obnera.app.data.rest.instagram.response;

import com.google.gson.annotations.SerializedName;
import com.obnera.app.data.rest.response.SocialUser;

public class InstagramLoginResponse {

    @SerializedName("profile")
    private InstagramProfile instagramProfile;
    @SerializedName("user")
    private SocialUser socialUser;

    public InstagramProfile getInstagramProfile() {
        return instagramProfile;
    }

    public SocialUser getSocialUser() {
        return socialUser;
    }
}
