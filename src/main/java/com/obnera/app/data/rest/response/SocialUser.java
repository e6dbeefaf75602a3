/*
 * Gson model of the app-side user returned at login. It holds an integer id, a subscription value,
 * the user type, device platform and token, and one integer activity flag per social network.
 */
package com.obnera.app.data.rest.response;

import com.google.gson.annotations.SerializedName;

public class SocialUser {

    @SerializedName("id")
    private int id;

    @SerializedName("subscription")
    private int subscription;

    @SerializedName("type")
    private String type;

    @SerializedName("device_platform")
    private String devicePlatform;

    @SerializedName("device_token")
    private String deviceToken;

    /**
     * The three active_* values are kept as raw integers rather than booleans, so callers decide
     * which values count as active.
     */
    @SerializedName("active_twitter")
    private int activeTwitter;

    @SerializedName("active_facebook")
    private int activeFacebook;

    @SerializedName("active_instagram")
    private int activeInstagram;

    public int getId() {
        return id;
    }

    public int getSubscription() {
        return subscription;
    }

    public String getType() {
        return type;
    }

    public String getDevicePlatform() {
        return devicePlatform;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public int getActiveTwitter() {
        return activeTwitter;
    }

    public int getActiveFacebook() {
        return activeFacebook;
    }

    public int getActiveInstagram() {
        return activeInstagram;
    }
}
