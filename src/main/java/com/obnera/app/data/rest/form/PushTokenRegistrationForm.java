/*
 * Request body for push token registration, with the token serialized unchanged under the
 * push_token key.
 */
package com.obnera.app.data.rest.form;

import com.google.gson.annotations.SerializedName;

public class PushTokenRegistrationForm {

    @SerializedName("push_token")
    private String pushToken;

    public PushTokenRegistrationForm(String pushToken) {
        this.pushToken = pushToken;
    }
}
