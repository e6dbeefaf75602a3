/*
 * Gson model of one report entry on the dashboard. It carries a name, a link string, an updating
 * flag, avatar URLs and all/new counts taken from the JSON key count.
 */
package com.obnera.app.data.rest.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportItem {
    @SerializedName("name")
    private String name;

    @SerializedName("link")
    private String link;

    /**
     * This is a JSON boolean, unlike the integer flags used elsewhere in these models.
     */
    @SerializedName("is_updating_now")
    private boolean updatingNow;

    @SerializedName("avatars")
    private List<String> avatars;

    @SerializedName("count")
    private ReportStats reportStats;

    public boolean isUpdatingNow() {
        return updatingNow;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public List<String> getAvatars() {
        return avatars;
    }

    public ReportStats getReportStats() {
        return reportStats;
    }
}
