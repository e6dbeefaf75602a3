/*
 * Pairs the settings response with its purchase pages converted to PurchasePageData, one per page
 * entry in the same order, built once in the constructor.
 */
package com.obnera.app.interior.purchase;

import com.annimon.stream.Stream;
import com.obnera.app.data.rest.response.SettingsResponse;

import java.util.List;

public class PurchasesSettings {
    private List<PurchasePageData> purchasePageData;
    private SettingsResponse settingsResponse;

    public PurchasesSettings(SettingsResponse settingsResponse) {
        this.settingsResponse = settingsResponse;
        // An icon or background number outside 1 to 6 therefore fails as soon as the settings are
        // wrapped.
        this.purchasePageData = Stream.of(settingsResponse.getPurchasesPagesInfo())
                .map(PurchasePageData::new)
                .toList();
    }

    public List<PurchasePageData> getPurchasePageData() {
        return purchasePageData;
    }

    public SettingsResponse getSettingsResponse() {
        return settingsResponse;
    }
}
