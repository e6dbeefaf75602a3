package com.obnera.app.data.rest.instagram.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of Instagram media. Pages count from 1; data is null if absent.
 */
public class InstagramMediaResponse {

    @SerializedName("data")
    private List<InstagramMedia> data;

    @SerializedName("current_page")
    private int currentPage;

    @SerializedName("last_page")
    private int lastPage;

    public List<InstagramMedia> getData() {
        return data;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getLastPage() {
        return lastPage;
    }
}
