/*
 * Request body for Twitter login that holds the OAuth token and its secret, serialized under
 * oauth_token and oauth_token_secret.
 */
package com.obnera.app.data.rest.form;

import com.google.gson.annotations.SerializedName;

public class TwitterLoginForm {

    @SerializedName("oauth_token")
    private String oauthToken;

    @SerializedName("oauth_token_secret")
    private String oauthTokenSecret;

    public TwitterLoginForm(String oauthToken, String oauthTokenSecret) {
        this.oauthToken = oauthToken;
        this.oauthTokenSecret = oauthTokenSecret;
    }
}
