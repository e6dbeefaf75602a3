/*
 * Gson model of the dashboard reply, holding the counter block, the profile and the report
 * entries. Each is read through a plain getter.
 */
package com.obnera.app.data.rest.instagram.response;

import com.google.gson.annotations.SerializedName;
import com.obnera.app.data.rest.response.ReportItem;

import java.util.List;

public class InstagramDashboardResponse {

    /**
     * A key missing from the JSON leaves its field null.
     */
    @SerializedName("counter")
    private InstragramCounter instragramCounter;

    @SerializedName("profile")
    private InstagramProfile instagramProfile;

    @SerializedName("reports")
    private List<ReportItem> reportItems;

    public InstagramProfile getInstagramProfile() {
        return instagramProfile;
    }

    public InstragramCounter getInstragramCounter() {
        return instragramCounter;
    }

    public List<ReportItem> getReportItems() {
        return reportItems;
    }
}
