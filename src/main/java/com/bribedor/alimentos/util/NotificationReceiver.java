/*
 * Answers the alarm broadcast set from SettingActivity. When the saved reminder switch is on, it
 * makes sure the notification channel exists and posts a notification that opens MainActivity when
 * tapped.
 */
package com.bribedor.alimentos.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.bribedor.alimentos.R;
import com.bribedor.alimentos.activity.MainActivity;

/**
 * Fired by the daily alarm: reminds the user to log the day's meals while the reminder is on.
 */
public class NotificationReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "recordatorio";
    private static final int NOTIFICATION_ID = 100;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reads the switch again, so an alarm still scheduled after the reminder was turned off
        // posts nothing.
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("selección_de_usuario", false)) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist from API 26; repeating the call with the same id keeps the existing
            // channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Recordatorio",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent(context, MainActivity.class);
        // NEW_TASK is required to start an activity from a receiver's context; CLEAR_TOP removes
        // activities above an existing MainActivity in its task.
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, open,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("No olvides registrar tus comidas de hoy")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // A fixed id means each new reminder replaces one still showing.
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
