package com.obnera.app.core.analytic.form;

import com.google.gson.annotations.SerializedName;

/**
 * Attributes of the "Connect Social Network" event for a Instagram connection.
 */
public class InstagramConnectForm {

    @SerializedName("social_network")
    private String socialNetwork;

    public InstagramConnectForm() {
        this.socialNetwork = "Instagram";
    }
}
