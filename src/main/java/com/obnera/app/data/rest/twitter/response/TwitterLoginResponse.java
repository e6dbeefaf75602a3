/*
 * Gson model of the login reply, carrying the signed-in user under the user key and the account
 * profile under the profile key.
 */
package com.obnera.app.data.rest.twitter.response;

import com.google.gson.annotations.SerializedName;
import com.obnera.app.data.rest.response.SocialUser;

public class TwitterLoginResponse {
    @SerializedName("user")
    private SocialUser socialUser;

    @SerializedName("profile")
    private TwitterProfile twitterProfile;

    public TwitterProfile getTwitterProfile() {
        return twitterProfile;
    }

    public SocialUser getSocialUser() {
        return socialUser;
    }
}
