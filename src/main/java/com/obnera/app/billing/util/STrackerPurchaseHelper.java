/*
 * Static helpers for version 3 of the Play in-app billing service API, limited to the "subs" item
 * type. A caller builds a ServiceConnection with createServiceConnection, binds it with
 * bindBillingService, and passes the IInAppBillingService given to its connected callback to the
 * three query methods. Those methods wrap each remote call in Observable.fromCallable, so nothing
 * runs until subscription and any thrown exception reaches the subscriber as onError.
 */
package com.obnera.app.billing.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;
import com.annimon.stream.Stream;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class STrackerPurchaseHelper {

    /**
     * Consumer.accept may throw a checked Exception while ServiceConnection callbacks cannot, so
     * each failure is rethrown wrapped in a RuntimeException.
     */
    public static ServiceConnection createServiceConnection(Consumer<ComponentName> onServiceDisconnected,
                                                            Consumer<IInAppBillingService> onServiceConnected) {

        return new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                try {
                    onServiceConnected.accept(IInAppBillingService.Stub.asInterface(iBinder));

                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {

                try {
                    onServiceDisconnected.accept(componentName);

                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
    }

    public static boolean bindBillingService(Context mContext,
                                             ServiceConnection mServiceConnection) {

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Setting the package makes the intent explicit, which bindService requires from Android
        // 5.0 on; without it the call throws IllegalArgumentException.
        serviceIntent.setPackage("com.android.vending");

        // A false result means the bind did not start.
        return mContext.bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public static Observable<Bundle> getSubsPurchases(IInAppBillingService mService, String packageName) {

        return Observable.fromCallable(() -> {

                    try {
                        // A null continuation token asks for the first page of owned
                        // subscriptions; the Bundle is emitted as returned, response code
                        // included.
                        return mService.getPurchases(3, packageName, "subs", null);

                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
        );
    }

    public static Observable<List<String>> getSubscriptionsInfo(IInAppBillingService mService,
                                                                String packageName,
                                                                String... idsList) {

        return Observable.fromCallable(() -> {

            final ArrayList<String> ids = new ArrayList<>();

            Stream.of(idsList).forEach(ids::add);

            Bundle querySkus = new Bundle();
            querySkus.putStringArrayList("ITEM_ID_LIST", ids);

            Bundle skuDetails = mService.getSkuDetails(3, packageName,
                    "subs", querySkus);

            // Zero is the billing OK code; any other value becomes an error for the subscriber
            // instead of a list.
            int response = skuDetails.getInt("RESPONSE_CODE");

            if (response == 0) {
                return skuDetails.getStringArrayList("DETAILS_LIST");
            }

            throw new RuntimeException("RESPONSE CODE NON OK");
        });
    }

    public static Observable<Bundle> getBuyIntent(IInAppBillingService mService,
                                                  String packageName,
                                                  String sku,
                                                  String developerPayload) {

        return Observable.fromCallable(() -> {

            return mService.getBuyIntent(3, packageName, sku, "subs", developerPayload);
        });
    }
}
