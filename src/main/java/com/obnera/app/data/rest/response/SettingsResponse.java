/*
 * Gson model of app settings from the backend: a launch mode, a vip value, texts for the purchase
 * screen and a list of purchase pages.
 */
package com.obnera.app.data.rest.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SettingsResponse {

    /**
     * launch_mode is a free string, and these are the two values callers compare getLaunchMode
     * against. Any other value matches neither constant.
     */
    public static final String LAUNCH_MODE_ON_CONNECT = "onConnect";
    public static final String LAUNCH_MODE_ON_LIST = "onList";

    @SerializedName("launch_mode")
    private String launchMode;
    /**
     * vip stays a raw integer, and no meaning is assigned to its values here.
     */
    @SerializedName("vip")
    private int vip;
    @SerializedName("purchase_title_text")
    private String purchaseTitleText;
    @SerializedName("purchase_button_text")
    private String purchaseButtonText;
    @SerializedName("purchase_cancel_text")
    private String purchaseCancelText;
    @SerializedName("purchase_description_header")
    private String purchaseDescriptionHeader;
    @SerializedName("purchase_description")
    private String purchaseDescription;
    /**
     * The purchase pages arrive under the key array_vip, and the list is null if the key is
     * absent.
     */
    @SerializedName("array_vip")
    private List<PurchasePageInfResponse> purchasesPagesInfo;

    public String getLaunchMode() {
        return launchMode;
    }

    public int getVip() {
        return vip;
    }

    public String getPurchaseTitleText() {
        return purchaseTitleText;
    }

    public List<PurchasePageInfResponse> getPurchasesPagesInfo() {
        return purchasesPagesInfo;
    }

    public String getPurchaseButtonText() {
        return purchaseButtonText;
    }

    public String getPurchaseCancelText() {
        return purchaseCancelText;
    }

    public String getPurchaseDescriptionHeader() {
        return purchaseDescriptionHeader;
    }

    public String getPurchaseDescription() {
        return purchaseDescription;
    }
}
