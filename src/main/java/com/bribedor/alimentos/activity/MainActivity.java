/*
 * Hosts the meal tracker: it only proceeds once a stored "logged" flag is set, then restores the
 * shared DaysFoodLab state and shows HomeFragment in a drawer layout with a banner ad. On the
 * first launch it records the run time, seeds entries for the past two days and today with a 75 kg
 * weight, and copies targets from the profile preferences. checkIfNewDay then pads in one entry
 * per missed day. Static flags limit one-time setup to once per process, preference flags limit
 * database seeding to once per install, and onPause writes the whole DaysFoodLab to preferences as
 * JSON.
 */
package com.bribedor.alimentos.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bribedor.alimentos.R;
import com.bribedor.alimentos.db.DatabaseHelper;
import com.bribedor.alimentos.fragment.HomeFragment;
import com.bribedor.alimentos.model.DaysFoodLab;
import com.bribedor.alimentos.model.DaysFoodModel;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Date;

public class MainActivity extends AppCompatActivity {

    SharedPreferences prefs;
    DrawerLayout drawerLayout;
    Fragment fragment;
    DatabaseHelper mDatabaseHelper;

    private FirebaseAnalytics mFirebaseAnalytics;

    public DrawerLayout getDl() {
        return drawerLayout;
    }

    public void setDl(DrawerLayout dl) {
        this.drawerLayout = dl;
    }

    private ActionBarDrawerToggle drawerToggle;

    /**
     * These flags are static, so they outlive a recreated activity but reset when the process
     * starts again.
     */
    static boolean isDataFromStorageRetrieved = false;
    static boolean isDatabase1 = false;
    static boolean isDateSelectedSet = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Until the profile flow stores "logged" as true, the activity hands off to
        // UserDetailsActivity and returns before setContentView, so none of the later setup runs.
        if (!getSharedPreferences("losebellyfatforman", MODE_PRIVATE).getBoolean("logged", false)) {
            startActivity(new Intent(this, UserDetailsActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);

        prefs = getSharedPreferences("MealTracker45", MODE_PRIVATE);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // selectedDate is set to now only once per process, so a date chosen elsewhere survives
        // rotation and re-entry.
        if (!isDateSelectedSet) {
            DaysFoodLab.selectedDate = new Date();
            isDateSelectedSet = true;
        }
        Log.e("MainActivity", "" + isDataFromStorageRetrieved);
        // The two-argument get receives the "MealTracker45" preferences, the same file in which
        // onPause stores the JSON under "DaysFoodLabObj"; the static flag stops this call from
        // repeating.
        if (!isDataFromStorageRetrieved) {
            DaysFoodLab.get(MainActivity.this, prefs);
            isDataFromStorageRetrieved = true;
        }

        AdView adView = findViewById(R.id.mainActivityAdView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        drawerLayout = findViewById(R.id.activity_main);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, 0, 0);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // A missing LastRun reads as 0, which marks a first launch; writing LastRun here, before
        // checkIfNewDay, means that call sees today's date and returns false.
        if (prefs.getLong("LastRun", 0) == 0) {
            DaysFoodLab.lastDateRun = new Date();
            prefs.edit().putLong("LastRun", DaysFoodLab.lastDateRun.getTime()).apply();

            DaysFoodLab daysFoodLab = DaysFoodLab.get(MainActivity.this);

            // 172800000 ms is 48 hours and 86400000 ms is 24 hours, giving entries for two days
            // ago, yesterday and today.
            Date date_1 = new Date(new Date().getTime() - 172800000);
            Date date_2 = new Date(new Date().getTime() - 86400000);

            double dummyWeight = 75.00;


            DaysFoodModel daysFoodModel_1 = new DaysFoodModel(date_1, dummyWeight);
            DaysFoodModel daysFoodModel_2 = new DaysFoodModel(date_2, dummyWeight);
            DaysFoodModel daysFoodModel_3 = new DaysFoodModel(new Date(), dummyWeight);


            daysFoodLab.addDaysFood(daysFoodModel_1);
            daysFoodLab.addDaysFood(daysFoodModel_2);
            daysFoodLab.addDaysFood(daysFoodModel_3);

            // This local shadows the field, so the reads below come from the profile file while
            // the field still points to "MealTracker45".
            SharedPreferences prefs = getSharedPreferences(
                    "losebellyfatforman", MODE_PRIVATE);

            String targetWater = prefs.getString("Agua", "1000");
            String targetCalories = prefs.getString("calorías", "2000");
            String currentWeight = prefs.getString("altura", "75.0");
            String currentHeight = prefs.getString("peso", "1.75");

            // Only the first space-separated word is kept, so "1000 ml" becomes "1000"; a first
            // word that is not a number makes the parse calls below throw.
            targetWater = targetWater.split(" ")[0];
            targetCalories = targetCalories.split(" ")[0];
            currentWeight = currentWeight.split(" ")[0];
            currentHeight = currentHeight.split(" ")[0];

            daysFoodLab.setTargetWater(Integer.parseInt(targetWater));
            daysFoodLab.setTargetCalories(Integer.parseInt(targetCalories));
            daysFoodLab.setCurrentWeight(Double.parseDouble(currentWeight));
            daysFoodLab.setCurrentHeight(Double.parseDouble(currentHeight));
            daysFoodLab.setWeightType("kg");
            daysFoodLab.setHeightType("m");
            daysFoodLab.setQuantityType("grams");
        }

        checkIfNewDay();

        mDatabaseHelper = new DatabaseHelper(this);

        // The static flag is reloaded from preferences here, so addRows1 runs once and the
        // persisted true skips it on every later launch.
        isDatabase1 = prefs.getBoolean("IsDatabase1", false);
        if (!isDatabase1) {
            mDatabaseHelper.addRows1(MainActivity.this);
            isDatabase1 = true;
            prefs.edit().putBoolean("IsDatabase1", true).apply();
        }

        fragment = new HomeFragment();
        // The home fragment is not put on the back stack, so pressing back at this level opens the
        // exit dialog instead of emptying the container.
        loadFragmentNoBackStack(fragment);
    }

    private void loadFragmentNoBackStack(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frame_container, fragment);
        ft.commit();
    }

    public void loadFragment(Fragment fragment) {

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frame_container, fragment);
        // Adding to the back stack is what lets onBackPressed pop back to the previous fragment.
        ft.addToBackStack(null);
        ft.commit();

    }

    @Override
    protected void onResume() {

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "id");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "mainactivity");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        super.onResume();
    }

    /**
     * The date of the last run is compared with the current one. When they differ, one
     * entry is added for each day in between, then one for today, all using the current weight.
     * For example, with a last run on Monday and a check on Thursday, the loop adds Tuesday and
     * Wednesday, and the line after the loop adds Thursday. Returns whether the day changed.
     */
    public boolean checkIfNewDay() {
        // When called from onCreate, LastRun has already been written; only its calendar day and
        // year are compared with now, so two times on the same date count as the same day.
        Date lastRun = new Date(prefs.getLong("LastRun", 0));

        Calendar day1 = Calendar.getInstance();
        day1.setTime(lastRun);

        Calendar day2 = Calendar.getInstance();

        if (day1.get(Calendar.DAY_OF_YEAR) != day2.get(Calendar.DAY_OF_YEAR) || day1.get(Calendar.YEAR) != day2.get(Calendar.YEAR)) {
            // Both dates are reset to now and LastRun is saved before the gap is filled, so a
            // second call on the same day finds no change.
            DaysFoodLab daysFoodLab = DaysFoodLab.get(MainActivity.this);

            DaysFoodLab.selectedDate = new Date();
            DaysFoodLab.lastDateRun = new Date();
            prefs.edit().putLong("LastRun", DaysFoodLab.lastDateRun.getTime()).apply();

            // The loop starts one day after the last run and steps forward a calendar day at a time,
            // so a 23-hour day is not skipped, until the date matches today.
            day1.add(Calendar.DATE, 1);
            Date date = day1.getTime();

            // Each skipped day gets an entry with the current weight; when the last run was
            // yesterday, the advanced date already matches today and the loop body never runs.
            while (day1.get(Calendar.DAY_OF_YEAR) != day2.get(Calendar.DAY_OF_YEAR) || day1.get(Calendar.YEAR) != day2.get(Calendar.YEAR)) {
                DaysFoodModel daysFoodModel = new DaysFoodModel(date, daysFoodLab.getCurrentWeight());
                daysFoodLab.addDaysFood(daysFoodModel);

                day1.add(Calendar.DATE, 1);
                date = day1.getTime();
            }

            DaysFoodModel daysFoodModel = new DaysFoodModel(new Date(), daysFoodLab.getCurrentWeight());
            daysFoodLab.addDaysFood(daysFoodModel);

            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();

        Gson gson = new Gson();
        String json = gson.toJson(DaysFoodLab.get(MainActivity.this));

        // commit writes synchronously, so the JSON is stored before onPause returns; the lab
        // returned by the one-argument get is what gets serialized.
        prefs.edit().putString("DaysFoodLabObj", json).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle consumes the home button press to open or close the drawer.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            Log.i("MainActivitydf", "popping backstack");
            fm.popBackStack();
        } else {
            Dialog dialog = new Dialog(MainActivity.this);
            dialog.setContentView(R.layout.adview_layout_exit);

            Button no = dialog.findViewById(R.id.btnno);
            Button yes = dialog.findViewById(R.id.btnyes);

            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // finishAffinity closes this activity together with the ones below it in the
                    // task.
                    finishAffinity();

                }
            });
            dialog.show();
        }

    }

}
