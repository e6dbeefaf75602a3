/*
 * Gson model of the dashboard reply that TwitterApi.getDashboard emits, combining the profile, the
 * update counter and the report list. Object fields stay null when the JSON omits them.
 */
package com.obnera.app.data.rest.twitter.response;

import com.google.gson.annotations.SerializedName;
import com.obnera.app.data.rest.response.ReportItem;

import java.util.List;

public class TwitterDashboardResponse {

    @SerializedName("profile")
    private TwitterProfile twitterProfile;

    @SerializedName("counter")
    private TwitterCounter twitterCounter;

    @SerializedName("reports")
    private List<ReportItem> reports;

    public TwitterProfile getTwitterProfile() {
        return twitterProfile;
    }

    public TwitterCounter getTwitterCounter() {
        return twitterCounter;
    }

    public List<ReportItem> getReports() {
        return reports;
    }
}
