/*
 * Handles the alarms set by STrackerNotificationManager and asks it to post the stored message
 * under the stored request id.
 */
package com.obnera.app.notification;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.obnera.app.core.STrackerApp;

public class AlarmReceiver extends WakefulBroadcastReceiver {

    private static final String KEY_REQ_ID = "REQ_ID";
    private static final String KEY_MESSAGE = "MESSAGE";
    private static final String KEY_SHOW_IF_VIP = "SHOW_IF_VIP";

    public static Intent createNotificationIntent(int requestId, Context context, String message, boolean showIfVip) {
        return new Intent(context, AlarmReceiver.class)
                .putExtra(KEY_REQ_ID, requestId)
                .putExtra(KEY_MESSAGE, message)
                .putExtra(KEY_SHOW_IF_VIP, showIfVip);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean showIfVip = intent.getBooleanExtra(KEY_SHOW_IF_VIP, false);
        boolean isUserVip = STrackerApp.self()
                .getTrackerAppCachedState().isUserWasVipAtLastLaunch();

        // A user cached as VIP at the last launch sees only alarms created with showIfVip true.
        // For everyone else, every alarm is shown.
        if (isUserVip && !showIfVip) {
            return;
        }

        STrackerApp.self().getTrackerNotificationManager()
                .show(intent.getIntExtra(KEY_REQ_ID, 0), intent.getStringExtra(KEY_MESSAGE));
    }
}
