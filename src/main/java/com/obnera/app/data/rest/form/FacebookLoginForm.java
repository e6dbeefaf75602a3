/*
 * Request body for Facebook login, serialized under the keys access_token and token_expire, with
 * both values stored as given.
 */
package com.obnera.app.data.rest.form;

import com.google.gson.annotations.SerializedName;

public class FacebookLoginForm {

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("token_expire")
    private long tokenExpireTimeUTC;

    public FacebookLoginForm(String accessToken, long tokenExpireTimeUTC) {
        this.accessToken = accessToken;
        this.tokenExpireTimeUTC = tokenExpireTimeUTC;
    }
}
