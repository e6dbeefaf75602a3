package com.obnera.app.core.analytic.form;

import com.google.gson.annotations.SerializedName;

/**
 * Attributes of a completed subscription purchase: the order and what it cost.
 */
public class PurchaseForm {

    @SerializedName("order_id")
    private String orderId;

    @SerializedName("price")
    private String price;

    @SerializedName("currency")
    private String currency;

    public PurchaseForm(String orderId, String price, String currency) {
        this.orderId = orderId;
        this.price = price;
        this.currency = currency;
    }
}
