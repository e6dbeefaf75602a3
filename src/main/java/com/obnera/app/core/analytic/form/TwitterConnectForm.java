package com.obnera.app.core.analytic.form;

import com.google.gson.annotations.SerializedName;

/**
 * Attributes of the "Connect Social Network" event for a Twitter connection.
 */
public class TwitterConnectForm {

    @SerializedName("social_network")
    private String socialNetwork;

    public TwitterConnectForm() {
        this.socialNetwork = "Twitter";
    }
}
