/*
 * Generic reply envelope holding a status string and a payload of type T. Because of erasure, Gson
 * fills data as T only when it is given the full parameterized type.
 */
package com.obnera.app.data.rest.response;

import com.google.gson.annotations.SerializedName;

public class STrackerResponse<T> {

    @SerializedName("data")
    private T data;

    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }
}
