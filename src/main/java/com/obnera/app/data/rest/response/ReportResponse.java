/*
 * Gson model of one page of a paged report. It holds that page's users together with the overall
 * total and last page number.
 */
package com.obnera.app.data.rest.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportResponse {

    @SerializedName("total")
    private int total;

    @SerializedName("last_page")
    private int lastPage;

    @SerializedName("data")
    private List<ReportUser> data;

    public List<ReportUser> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    public int getLastPage() {
        return lastPage;
    }
}
