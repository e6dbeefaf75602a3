/*
 * Starts Fabric with Answers from an activity and logs purchases to Answers.
 */
package com.obnera.app.core.analytic;

import android.app.Activity;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;

import io.fabric.sdk.android.Fabric;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Fabric Answers: started from each activity, and told about purchases.
 */
public class FabricHelper {

    public static void attach(Activity activity) {
        Fabric.with(activity, new Answers());
    }

    /**
     * price must parse as a plain decimal, such as "4.99", or BigDecimal throws
     * NumberFormatException. currency must be an ISO 4217 code, such as "USD", or
     * Currency.getInstance throws IllegalArgumentException.
     */
    public static void trackPurchase(String sku, String title, String price, String currency) {
        Answers.getInstance().logPurchase(new PurchaseEvent()
                .putItemId(sku)
                .putItemName(title)
                .putItemPrice(new BigDecimal(price))
                .putCurrency(Currency.getInstance(currency))
                .putSuccess(true));
    }
}
