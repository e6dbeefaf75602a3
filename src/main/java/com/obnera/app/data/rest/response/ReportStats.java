/*
 * Gson model of an all/new count pair. The JSON key new is mapped to newValue because new is a
 * Java keyword.
 */
package com.obnera.app.data.rest.response;

import com.google.gson.annotations.SerializedName;

public class ReportStats {
    @SerializedName("all")
    private int all;

    @SerializedName("new")
    private int newValue;

    public int getAll() {
        return all;
    }

    public int getNewValue() {
        return newValue;
    }
}
