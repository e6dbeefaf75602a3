// Stand-in for the Play Store's billing service: the binder an app gets when it binds
// "com.android.vending.billing.InAppBillingService.BIND". Nothing has been bought here, so it
// answers unpaid: no purchases; the details of the SKUs asked for, at the price it is given; and a
// buy intent (a PendingIntent to the Play purchase screen, which is not here) that completes no
// purchase: whoever starts it gets no RESULT_OK back.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class BillingServiceStandIn extends IInAppBillingService.Stub {

    private final Context context;
    private final String title;
    private final long priceAmountMicros;
    private final String priceCurrencyCode;

    /**
     * Every SKU asked for is offered under this title at this price.
     */
    public BillingServiceStandIn(Context context, String title, long priceAmountMicros, String priceCurrencyCode) {
        this.context = context;
        this.title = title;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle purchases = new Bundle();
        purchases.putInt("RESPONSE_CODE", 0);
        purchases.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>());
        purchases.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
        purchases.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
        return purchases;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        NumberFormat priceFormat = NumberFormat.getCurrencyInstance();
        priceFormat.setCurrency(Currency.getInstance(priceCurrencyCode));
        String price = priceFormat.format(BigDecimal.valueOf(priceAmountMicros, 6));

        ArrayList<String> detailsList = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            Map<String, Object> details = new LinkedHashMap<>();
            details.put("productId", sku);
            details.put("type", type);
            details.put("price", price);
            details.put("price_amount_micros", priceAmountMicros);
            details.put("price_currency_code", priceCurrencyCode);
            details.put("title", title);
            detailsList.add(new JSONObject(details).toString());
        }

        Bundle skuDetails = new Bundle();
        skuDetails.putInt("RESPONSE_CODE", 0);
        skuDetails.putStringArrayList("DETAILS_LIST", detailsList);
        return skuDetails;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Intent purchaseScreen = new Intent("com.android.vending.billing.PURCHASE")
                .setPackage("com.android.vending")
                .putExtra("productId", sku)
                .putExtra("type", type)
                .putExtra("developerPayload", developerPayload);

        Bundle buyIntent = new Bundle();
        buyIntent.putInt("RESPONSE_CODE", 0);
        buyIntent.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, purchaseScreen,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return buyIntent;
    }
}
