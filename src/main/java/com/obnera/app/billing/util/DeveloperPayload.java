/*
 * Holds a subscription duration and turns it into JSON with Gson, so 30 becomes
 * {"subscriptionDuration":30}; the key comes from @SerializedName, not the Java field name.
 */
package com.obnera.app.billing.util;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class DeveloperPayload {
    @SerializedName("subscriptionDuration")
    private long subscriptionDuration;

    public DeveloperPayload(long subscriptionDuration) {
        this.subscriptionDuration = subscriptionDuration;
    }

    public long getSubscriptionDuration() {
        return subscriptionDuration;
    }

    public String asJson() {
        return new GsonBuilder().create().toJson(this);
    }
}
