/*
 * Gson model of the dashboard payload that combines the counter, the profile and a list of report
 * items. Getters return the fields as parsed, so any of them is null when its key is missing.
 */
package com.obnera.app.data.rest.facebook.response;

import com.google.gson.annotations.SerializedName;
import com.obnera.app.data.rest.response.ReportItem;

import java.util.List;

public class FacebookDashboardResponse {

    @SerializedName("counter")
    private FacebookCounter facebookCounter;

    @SerializedName("profile")
    private FacebookProfile facebookProfile;

    @SerializedName("reports")
    private List<ReportItem> reportItems;

    public FacebookDashboardResponse() {
    }

    public FacebookProfile getFacebookProfile() {
        return facebookProfile;
    }

    public FacebookCounter getFacebookCounter() {
        return facebookCounter;
    }

    public List<ReportItem> getReportItems() {
        return reportItems;
    }
}
