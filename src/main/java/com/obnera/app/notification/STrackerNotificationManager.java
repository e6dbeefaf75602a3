/*
 * Schedules exact wake-up alarms that broadcast to AlarmReceiver, and later builds the
 * notification whose tap reopens LauncherActivity with the same request id. That id is the request
 * code for both pending intents and the notification id, so one id covers one alarm and one
 * visible notification. The constructor creates the notification channel before anything is
 * posted.
 */
package com.obnera.app.notification;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.obnera.app.R;
import com.obnera.app.launcher.LauncherActivity;

public class STrackerNotificationManager {

    private static final String NOTIFICATION_CHANNEL_ID = "default";
    private static final String NOTIFICATION_CHANNEL_NAME = "SocialTracker";

    private Context context;
    private NotificationManager notificationManager;
    private NotificationTicketService notificationTicketService;

    public STrackerNotificationManager(Context _context) {
        context = _context;

        notificationTicketService = new NotificationTicketService(context);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        initChannels();
    }

    /**
     * The request id comes from the ticket service instead of the caller, so each call advances
     * the stored ticket.
     */
    public void scheduleNotification(long showTime, String message, boolean showIfVip) {
        int requestID = notificationTicketService.grantTicket();
        performScheduleNotification(requestID, showTime, message, showIfVip);
    }

    public void scheduleNotification(int requestID, long showTime, String message, boolean showIfVip) {
        performScheduleNotification(requestID, showTime, message, showIfVip);
    }

    public void show(int requestId, String text) {
        Intent launchIntent = LauncherActivity.createIntentWithParams(context, requestId);
        // The request code separates the tap intents of different notifications. FLAG_ONE_SHOT
        // lets each one be sent only once.
        PendingIntent intent = PendingIntent.getActivity(
                context,
                requestId,
                launchIntent,
                PendingIntent.FLAG_ONE_SHOT
        );

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentText(text)
                .setContentIntent(intent);

        builder.setColor(context.getResources().getColor(R.color.colorAccent));

        if (notificationManager != null) {
            // Posting again under the same requestId replaces the notification already shown with
            // that id.
            notificationManager.notify(requestId, builder.build());
        }
    }

    private void initChannels() {
        // Notification channels exist only from API 26, and older versions post without one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return; // initialized only on OREO and above
        }

        NotificationChannel notificationChannel = new NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                NOTIFICATION_CHANNEL_NAME,
                NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setDescription("Social Tracker App Notification Channel");

        notificationManager.createNotificationChannel(notificationChannel);
    }

    private void performScheduleNotification(int requestId, long timeToShow, String message, boolean showIfVip) {
        Intent alarmIntent = AlarmReceiver.createNotificationIntent(requestId, context, message, showIfVip);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing broadcast with the same
        // requestId. Setting an alarm for a matching PendingIntent replaces the earlier alarm, so
        // scheduling an id again overwrites it.
        PendingIntent intent = PendingIntent.getBroadcast(context, requestId, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // RTC_WAKEUP takes wall-clock epoch milliseconds, such as DateTime.getMillis values,
            // and wakes the device at that time.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeToShow, intent);
        }
    }
}
