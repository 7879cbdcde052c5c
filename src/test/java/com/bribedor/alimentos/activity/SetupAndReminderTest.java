/*
 * Robolectric tests cover the first-run setup pager in UserDetailsActivity, the daily reminder
 * alarm and its NotificationReceiver, the profile screen and the settings screen. The setup test
 * follows control from MainActivity, which finishes and starts setup when no logged flag is
 * stored, through three pages whose next buttons check their inputs. It ends with the saved
 * profile preferences, a repeating alarm and a return to MainActivity. The reminder's on/off flag
 * and time live in the default shared preferences; the receiver reads the flag when it fires, and
 * the settings screen rewrites the flag and time on save.
 */
package com.bribedor.alimentos.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import com.bribedor.alimentos.R;
import com.bribedor.alimentos.fragment.FirstFragment;
import com.bribedor.alimentos.fragment.SecondFragment;
import com.bribedor.alimentos.fragment.SettingActivity;
import com.bribedor.alimentos.fragment.TherdFragment;
import com.bribedor.alimentos.util.NotificationReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The setup flow, the daily reminder, the profile and the settings. */
@RunWith(RobolectricTestRunner.class)
public class SetupAndReminderTest extends TestSupport {

    private <T extends Fragment> T page(UserDetailsActivity activity, Class<T> type) {
        // Draining pending work first lets a page the ViewPager just attached appear in the
        // fragment manager; the first fragment of the class is returned, or the test fails.
        idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /** Sets the picker to a time that has already passed today, and returns it. */
    private static Calendar pickTwoMinutesAgo(TimePicker picker) {
        // The picker takes only hour and minute, so the date in the returned Calendar serves only
        // for the expected values.
        Calendar earlier = Calendar.getInstance();
        earlier.add(Calendar.MINUTE, -2);
        picker.setHour(earlier.get(Calendar.HOUR_OF_DAY));
        picker.setMinute(earlier.get(Calendar.MINUTE));
        return earlier;
    }

    private ShadowAlarmManager alarms() {
        // Shadow over the real alarm service, exposing the alarms the app scheduled.
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void setupFlow_fromFirstStart_savesProfileSchedulesReminderAndOpensHome() {
        // Without the logged flag, create alone finishes MainActivity and starts setup.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        assertTrue(main.isFinishing());
        Intent setup = nextStarted(main);
        assertEquals(UserDetailsActivity.class.getName(), setup.getComponent().getClassName());
        UserDetailsActivity activity = Robolectric.buildActivity(UserDetailsActivity.class, setup).setup().get();

        FirstFragment first = page(activity, FirstFragment.class);
        // Next with an empty name toasts and stays on page 0.
        click(first, R.id.lilnext);
        assertEquals("Introduzca su nombre", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.getViewPager().getCurrentItem());
        type(first.requireView(), R.id.edttxt_name, "Ana");
        click(first, R.id.lilmale);
        click(first, R.id.lilnext);
        assertEquals(1, activity.getViewPager().getCurrentItem());

        SecondFragment second = page(activity, SecondFragment.class);
        type(second.requireView(), R.id.edttxt_hieght, "170");
        type(second.requireView(), R.id.edttxt_weight, "70");
        // The second page checks water before calories, and each gap keeps the pager on page 1.
        click(second, R.id.lilnext);
        assertEquals("Ingrese su consumo de agua", ShadowToast.getTextOfLatestToast());
        type(second.requireView(), R.id.edttxt_water, "2000");
        click(second, R.id.lilnext);
        assertEquals("Introduce tus Calorías", ShadowToast.getTextOfLatestToast());
        assertEquals(1, activity.getViewPager().getCurrentItem());
        type(second.requireView(), R.id.edttxt_calories, "1800");
        // txtcm and txtlg pick the units whose suffixes appear in the saved "170 cm" and "70 lgs".
        click(second, R.id.txtcm);
        click(second, R.id.txtlg);
        click(second, R.id.lilnext);
        assertEquals(2, activity.getViewPager().getCurrentItem());

        TherdFragment third = page(activity, TherdFragment.class);
        TimePicker picker = third.requireView().findViewById(R.id.datePicker1reminder);
        Calendar earlier = pickTwoMinutesAgo(picker);
        // Next on the last page saves the profile, sets logged, schedules the reminder and opens
        // home.
        click(third, R.id.lilnext);

        assertEquals("Ana", profile().getString("Nombre", null));
        assertEquals("Masculina", profile().getString("Género", null));
        assertEquals("170 cm", profile().getString("Altura", null));
        assertEquals("70 lgs", profile().getString("Peso", null));
        assertEquals("2000 ml", profile().getString("Agua", null));
        assertEquals("1800", profile().getString("calorías", null));
        assertTrue(profile().getBoolean("logged", false));
        assertEquals(earlier.get(Calendar.HOUR_OF_DAY), PreferenceManager.getDefaultSharedPreferences(context).getInt("notificación_hora", -1));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // a time already passed today first rings tomorrow
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(100, shadowOf(alarm.operation).getRequestCode());
        // Setup hands over to MainActivity and finishes itself.
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reminder_postsOnlyWhileOn_andOpensHome() throws Exception {
        // the manifest registers the receiver that the alarm's explicit intent names
        Intent fired = new Intent(context, NotificationReceiver.class);
        // getReceiverInfo throws when the receiver is not registered, hence the throws clause.
        assertNotNull(context.getPackageManager().getReceiverInfo(fired.getComponent(), 0));
        // The receiver is called directly, so only its own checks run, not the alarm's delivery.
        NotificationReceiver receiver = new NotificationReceiver();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);

        // With the flag off nothing is posted.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("selección_de_usuario", false).commit();
        receiver.onReceive(context, fired);
        assertEquals(0, notifications.size());

        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("selección_de_usuario", true).commit();
        receiver.onReceive(context, fired);
        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        // The posted notification's channel exists in the manager.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        // Tapping the notification opens MainActivity.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void profile_showsStoredValues_andChangeReopensSetup() {
        MainActivity main = startHome();
        // Only name and weight are written here, yet calories still show 2000 from the profile
        // startHome prepared.
        profile().edit().putString("Nombre", "Ana").putString("Peso", "70 kg").commit();
        click(home(main), R.id.ivprofile);
        ActivityMyProfile profile = Robolectric.buildActivity(ActivityMyProfile.class, nextStarted(main)).setup().get();
        assertEquals("Ana", text(profile.getWindow().getDecorView(), R.id.name_profile));
        assertEquals("70 kg", text(profile.getWindow().getDecorView(), R.id.weight_profile));
        assertEquals("2000", text(profile.getWindow().getDecorView(), R.id.calories_profile));

        // The change button reopens setup and finishes the profile screen.
        profile.findViewById(R.id.change_profile).performClick();
        assertEquals(UserDetailsActivity.class.getName(), nextStarted(profile).getComponent().getClassName());
        assertTrue(profile.isFinishing());
    }

    @Test
    public void settings_saveReschedulesTheReminder_orCancelsItWhenOff() {
        MainActivity main = startHome();
        click(home(main), R.id.iv_settimg);
        SettingActivity settings = (SettingActivity) shown(main);
        CompoundButton reminder = settings.requireView().findViewById(R.id.reminderSwitch);
        TimePicker picker = settings.requireView().findViewById(R.id.reminderTimePicker);
        // The switch starts off because no reminder flag is stored yet.
        assertFalse(reminder.isChecked());

        reminder.setChecked(true);
        Calendar earlier = pickTwoMinutesAgo(picker);
        // Saving with the switch on stores the flag, hour and minute, and schedules the next ring
        // in the future.
        click(settings, R.id.saveSettingButton);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        assertEquals(100, shadowOf(alarm.operation).getRequestCode());
        // The alarm's intent names NotificationReceiver explicitly.
        assertEquals(NotificationReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("selección_de_usuario", false));
        assertEquals(earlier.get(Calendar.HOUR_OF_DAY), PreferenceManager.getDefaultSharedPreferences(context).getInt("notificación_hora", -1));
        assertEquals(earlier.get(Calendar.MINUTE), PreferenceManager.getDefaultSharedPreferences(context).getInt("notificación_minuto", -1));

        reminder.setChecked(false);
        click(settings, R.id.saveSettingButton);
        // Saving with the switch off cancels the alarm, leaving none scheduled, and stores the
        // flag as false.
        assertNull(alarms().getNextScheduledAlarm());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("selección_de_usuario", true));
    }
}
