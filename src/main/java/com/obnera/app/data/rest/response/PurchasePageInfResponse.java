/*
 * Gson model of one purchase page, with icon and background as integers plus title and description
 * text.
 */
package com.obnera.app.data.rest.response;

import com.google.gson.annotations.SerializedName;

public class PurchasePageInfResponse {
    @SerializedName("icon")
    private int icon;
    @SerializedName("bg")
    private int bg;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;

    public int getIcon() {
        return icon;
    }

    public int getBg() {
        return bg;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
