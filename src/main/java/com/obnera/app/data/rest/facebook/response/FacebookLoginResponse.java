/*
 * Gson model of the login reply that pairs the Facebook profile with the app's SocialUser, either
 * of which is null if its key is absent.
 */
package com.obnera.app.data.rest.facebook.response;

import com.google.gson.annotations.SerializedName;
import com.obnera.app.data.rest.response.SocialUser;

public class FacebookLoginResponse {

    @SerializedName("profile")
    private FacebookProfile facebookProfile;

    @SerializedName("user")
    private SocialUser socialUser;

    public FacebookLoginResponse() {
    }

    public FacebookProfile getFacebookProfile() {
        return facebookProfile;
    }

    public SocialUser getSocialUser() {
        return socialUser;
    }
}
