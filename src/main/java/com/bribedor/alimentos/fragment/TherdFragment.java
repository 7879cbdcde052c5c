/*
 * Lets the user pick a daily reminder time on the final onboarding page, stores it in the default
 * shared preferences and uses it to schedule a repeating alarm that fires NotificationReceiver.
 * The next button reads the picker, saves the hour and minute, then calls setAlarm. setAlarm marks
 * onboarding complete in the app's private preferences file, schedules the alarm and replaces the
 * host with MainActivity. An exception anywhere in that chain is logged and stops the chain,
 * leaving the user on this page.
 */
package com.bribedor.alimentos.fragment;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import com.bribedor.alimentos.R;
import com.bribedor.alimentos.activity.MainActivity;
import com.bribedor.alimentos.activity.UserDetailsActivity;
import com.bribedor.alimentos.util.NotificationReceiver;

import java.util.Calendar;

public class TherdFragment extends Fragment {

    UserDetailsActivity userDetailsActivity;
    private TimePicker timePicker;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor prefsEditor;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a UserDetailsActivity; setAlarm uses it for the preferences file, the
        // launch intent and finish().
        this.userDetailsActivity = (UserDetailsActivity) activity;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.intro_therd,
                container, false);

        timePicker = rootView.findViewById(R.id.datePicker1reminder);
        LinearLayout nextLayout = rootView.findViewById(R.id.lilnext);

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        prefsEditor = mSharedPreferences.edit();

        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    int hour, min;
                    // getHour and getMinute arrive in API 23, so older versions use the deprecated
                    // getters; both give the hour in 0-23.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        hour = timePicker.getHour();
                        min = timePicker.getMinute();
                    } else {
                        hour = timePicker.getCurrentHour();
                        min = timePicker.getCurrentMinute();
                    }
                    prefsEditor.putBoolean("selección_de_usuario", true);
                    prefsEditor.putInt("notificación_hora", hour);
                    prefsEditor.putInt("notificación_minuto", min);
                    Log.d("Recordatorio", "Recordatorio establecido en la página principal");
                    // apply updates the in-memory preferences at once, so the reads below return
                    // the values just put, even before the disk write finishes.
                    prefsEditor.apply();
                    Log.d("Recordatorio", "Recordatorio establecido " + mSharedPreferences.getInt("notificación_hora", hour) + ":" + mSharedPreferences.getInt("notificación_minuto", min) + ":" + "0");
                    setAlarm(mSharedPreferences.getInt("notificación_hora", hour), mSharedPreferences.getInt("notificación_minuto", min), 0);

                } catch (Exception e) {
                    Log.e("context", "" + e);
                }
            }
        });

        return rootView;
    }

    public void setAlarm(int notification_hour, int notification_minute, int notification_second) {
        // This flag goes to the named private file, unlike the reminder time, which was written to
        // the default preferences.
        SharedPreferences s = userDetailsActivity.getSharedPreferences("losebellyfatforman", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = s.edit();
        e.putBoolean("logged", true);
        e.apply();
        e.commit();
        Calendar calendar = Calendar.getInstance();
        // Today's date is kept, and milliseconds keep their current value. If the time has already
        // passed today, the first trigger is tomorrow.
        calendar.set(Calendar.HOUR_OF_DAY, notification_hour);
        calendar.set(Calendar.MINUTE, notification_minute);
        calendar.set(Calendar.SECOND, notification_second);
        // For 22:15 chosen at 21:00, the first alarm is today at 22:15:00, and INTERVAL_DAY then
        // repeats it every 24 hours.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DATE, 1);
        }
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        // A fixed request code of 100 with the same receiver intent matches any earlier
        // PendingIntent from here, so choosing a new time replaces the previous alarm rather than
        // adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), 100, new Intent(getContext(), NotificationReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

        // Finishing the host removes the onboarding screens from the back stack, so pressing back
        // from MainActivity does not return here.
        startActivity(new Intent(userDetailsActivity, MainActivity.class));
        userDetailsActivity.finish();
    }

}
