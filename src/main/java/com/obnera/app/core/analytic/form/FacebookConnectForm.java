package com.obnera.app.core.analytic.form;

import com.google.gson.annotations.SerializedName;

/**
 * Attributes of the "Connect Social Network" event for a Facebook connection.
 */
public class FacebookConnectForm {

    @SerializedName("social_network")
    private String socialNetwork;

    public FacebookConnectForm() {
        this.socialNetwork = "Facebook";
    }
}
