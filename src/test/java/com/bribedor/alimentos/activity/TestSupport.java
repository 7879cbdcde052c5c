/*
 * Gives Robolectric tests a way to open MainActivity the way a user would and then inspect the
 * fragment, views, dialogs and started intents that follow. Before each test, freshProcess resets
 * the static fields of DaysFoodLab and MainActivity, so nothing carries over from an earlier test
 * in the same JVM. startHome stores the profile values the app reads, builds the activity and
 * drains the main looper. The other helpers look up views by id in the fragment held in
 * frame_container, and they idle the looper after each tap so that posted work has run before a
 * test asserts anything.
 */
package com.bribedor.alimentos.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bribedor.alimentos.R;
import com.bribedor.alimentos.fragment.HomeFragment;
import com.bribedor.alimentos.model.DaysFoodLab;
import com.bribedor.alimentos.model.DaysFoodModel;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Starts the app as a person would and reaches its screens. Each test begins as a fresh process:
 * the app's static state is cleared.
 */
public abstract class TestSupport {

    protected Context context;

    @Before
    public void freshProcess() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // sDaysFoodLab cannot be reached any other way, so reflection sets it to null; if the
        // field is renamed, getDeclaredField throws NoSuchFieldException and every test fails in
        // setup.
        Field lab = DaysFoodLab.class.getDeclaredField("sDaysFoodLab");
        lab.setAccessible(true);
        lab.set(null, null);
        DaysFoodLab.selectedDate = null;
        DaysFoodLab.lastDateRun = null;
        MainActivity.isDataFromStorageRetrieved = false;
        MainActivity.isDatabase1 = false;
        MainActivity.isDateSelectedSet = false;
    }

    protected SharedPreferences profile() {
        // The name must match the file the app reads, or startHome's values land in a store the
        // app never sees.
        return context.getSharedPreferences("losebellyfatforman", Context.MODE_PRIVATE);
    }

    /** A user who went through the setup flow opens the app. */
    protected MainActivity startHome() {
        // commit blocks until the write is done, so the profile is in place before the activity is
        // built on the next line.
        profile().edit().putBoolean("logged", true).putString("calorías", "2000").putString("Agua", "2000 ml").commit();
        // setup() takes the activity through create, start, postCreate, resume and visible.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        // With a paused main looper, posted tasks and fragment transactions run only when it is
        // idled; without this, a lookup could still see the previous screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Fragment shown(MainActivity activity) {
        idle();
        // The looper is idled first so that a pending fragment replacement has been applied before
        // the container is read.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    protected static HomeFragment home(MainActivity activity) {
        // Throws ClassCastException when any fragment other than HomeFragment is on screen.
        return (HomeFragment) shown(activity);
    }

    protected static void click(Fragment fragment, int id) {
        // performClick runs the listener right away; idling afterwards lets any navigation or
        // dialog it posted take effect.
        fragment.requireView().findViewById(id).performClick();
        idle();
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static ListView list(Fragment fragment, int id) {
        return fragment.requireView().findViewById(id);
    }

    /** Taps a button of the home screen's arc menu: 0 water, 1 calories, 2 weight. */
    protected static void arcMenu(MainActivity activity, int button) {
        click(home(activity), R.id.btnclick);
        // The arc menu adds its buttons to the decor view and tags each with its id. The int boxes
        // to an Integer that equals that tag, so a tag from 0 to 2 picks a button.
        activity.getWindow().getDecorView().findViewWithTag(button).performClick();
        idle();
    }

    protected static Dialog latestDialog() {
        // Gives null when no dialog has been shown.
        return ShadowDialog.getLatestDialog();
    }

    protected static Intent nextStarted(Activity activity) {
        // Removes the intent it returns, so a second call gives the next one, or null when none
        // are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected DaysFoodModel today() {
        List<DaysFoodModel> days = DaysFoodLab.get(context).getDaysFoodList();
        // Today is taken to be the last day in the lab's list; an empty list makes the index -1,
        // and get throws IndexOutOfBoundsException.
        return days.get(days.size() - 1);
    }
}
