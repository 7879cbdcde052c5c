/*
 * Shows the reminder switch and time picker, filled from the default SharedPreferences. On save it
 * writes all three values back, then arms or cancels a daily alarm whose broadcast goes to
 * NotificationReceiver. The keys "selección_de_usuario", "notificación_hora" and
 * "notificación_minuto" are shared with that receiver, which reads the switch again when the alarm
 * fires.
 */
package com.bribedor.alimentos.fragment;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bribedor.alimentos.R;
import com.bribedor.alimentos.util.NotificationReceiver;

import java.util.Calendar;

/**
 * Reminder settings: on or off and its time, kept in the default preferences where the setup flow
 * stored them. Saving reschedules the daily alarm, or cancels it when off.
 */
public class SettingActivity extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        CompoundButton reminderSwitch = view.findViewById(R.id.reminderSwitch);
        TimePicker timePicker = view.findViewById(R.id.reminderTimePicker);
        // Defaults to off, so no reminder exists until the user saves with the switch on.
        reminderSwitch.setChecked(prefs.getBoolean("selección_de_usuario", false));
        Calendar now = Calendar.getInstance();
        // With no saved time the picker opens at the current hour and minute.
        int hour = prefs.getInt("notificación_hora", now.get(Calendar.HOUR_OF_DAY));
        int minute = prefs.getInt("notificación_minuto", now.get(Calendar.MINUTE));
        // setHour and setMinute exist from API 23; older devices need the deprecated setters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.setHour(hour);
            timePicker.setMinute(minute);
        } else {
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(minute);
        }

        view.findViewById(R.id.back_arrow).setOnClickListener(v -> getActivity().onBackPressed());
        view.findViewById(R.id.saveSettingButton).setOnClickListener(v -> {
            boolean on = reminderSwitch.isChecked();
            int h, m;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                h = timePicker.getHour();
                m = timePicker.getMinute();
            } else {
                h = timePicker.getCurrentHour();
                m = timePicker.getCurrentMinute();
            }
            prefs.edit().putBoolean("selección_de_usuario", on)
                    .putInt("notificación_hora", h)
                    .putInt("notificación_minuto", m).apply();

            AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
            // Request code 100 and the same receiver class must match on both branches so that
            // cancel finds the alarm set by an earlier save; FLAG_UPDATE_CURRENT reuses the
            // existing PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), 100,
                    new Intent(getContext(), NotificationReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
            if (on) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, h);
                calendar.set(Calendar.MINUTE, m);
                calendar.set(Calendar.SECOND, 0);
                // A time already past today moves to tomorrow: saving 08:30 at 20:00 fires the
                // next morning. Saving the current minute also rolls over, because the seconds are
                // zeroed.
                if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                    calendar.add(Calendar.DATE, 1);
                }
                // A new setRepeating with the same PendingIntent replaces the earlier alarm
                // instead of adding a second one.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                        AlarmManager.INTERVAL_DAY, pendingIntent);
            } else {
                alarmManager.cancel(pendingIntent);
            }
            Toast.makeText(getContext(), "Ajustes guardados", Toast.LENGTH_SHORT).show();
        });
        return view;
    }
}
