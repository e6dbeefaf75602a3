package com.obnera.app.billing.util;

import com.google.gson.annotations.SerializedName;

/**
 * The part of a billing purchase JSON (INAPP_PURCHASE_DATA_LIST entry) the app reads.
 */
public class PurchaseJson {

    @SerializedName("orderId")
    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
