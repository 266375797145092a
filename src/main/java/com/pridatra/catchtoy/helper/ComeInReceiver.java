package com.pridatra.catchtoy.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives com.pridatra.catchtoy.COME_NI_NOTIFICATION, sent when the user exits the app, and the alarm it sets:
 * the come-in reminder is shown at AppPrefs' next remind time (48 h on), then 48 h after the last one.
 */
public class ComeInReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String key = intent.getAction();
        if (System.currentTimeMillis() >= AppPrefs.getNextRemindTime(key)) {
            WakeLockManager.getInstance().acquireWakeLock();
            NotificationHelper.getInstance(context).showNotification(1, null);
            AppPrefs.saveRemindTime(key, System.currentTimeMillis() + 172800000L);
            WakeLockManager.getInstance().releaseWakeLock();
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, AppPrefs.getNextRemindTime(key), PendingIntent.getBroadcast(context,
                0, new Intent(key).setClass(context, ComeInReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
    }
}
