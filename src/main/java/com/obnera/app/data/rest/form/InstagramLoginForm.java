/*
 * Request body that sends the caller's Instagram token under the key token.
 */
package com.obnera.app.data.rest.form;

import com.google.gson.annotations.SerializedName;

public class InstagramLoginForm {

    @SerializedName("token")
    private String token;

    public InstagramLoginForm(String token) {
        this.token = token;
    }
}
