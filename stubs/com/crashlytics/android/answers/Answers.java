// Stand-in for Crashlytics' Answers kit: takes the app's purchase events. There is no Fabric
// server here, so each event is written to the log.
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Answers extends Kit {

    /**
     * The kit Fabric was started with; null before Fabric.with.
     */
    public static Answers getInstance() {
        return Fabric.getKit(Answers.class);
    }

    public void logPurchase(PurchaseEvent event) {
        Log.i("Answers", "purchase " + event.getAttributes());
    }
}
