/*
 * Robolectric tests drive the logged-in home screen of MainActivity through its HomeFragment, and
 * check what each action leaves on screen and in the shared DaysFoodLab singleton. Most tests
 * start home, change the lab's current day directly, then call refreshAllData or click views, and
 * read back text, visibility, drawables, dialogs, toasts and started intents. The lab and the
 * "MealTracker45" preferences are shared state. The day-change tests rewrite "LastRun" there and
 * pause and resume the activity so the new-day check runs again. The kept-data test stops the
 * activity, checks the stored "DaysFoodLabObj" string, and builds a new activity after
 * freshProcess to read the days back.
 */
package com.bribedor.alimentos.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.anychart.AnyChartView;
import com.bribedor.alimentos.R;
import com.bribedor.alimentos.fragment.HomeFragment;
import com.bribedor.alimentos.fragment.StatisticsFragment;
import com.bribedor.alimentos.model.DaysFoodLab;
import com.bribedor.alimentos.model.DaysFoodModel;
import com.bribedor.alimentos.model.FoodModel;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The day view, water, weight, report, share, statistics, back and kept data. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends TestSupport {

    /**
     * Reads one child's visibility from the fragment's current view; requireView throws when the
     * fragment has no view, so use it only after home is set up.
     */
    private static int visibility(HomeFragment home, int id) {
        return home.requireView().findViewById(id).getVisibility();
    }

    /**
     * Returns the resource id Robolectric recorded when the drawable was inflated, so tests
     * compare which image is shown without comparing bitmaps; it only works for drawables loaded
     * from a resource.
     */
    private static int imageOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void dayView_showsTodaysCaloriesGaugeAndMeals_andTheStarAtTarget() {
        // A fresh day shows the today label, zero calories and no star, and the gauge chart is
        // built with six data items.
        HomeFragment home = home(startHome());
        View view = home.requireView();
        assertEquals("Hoy dia", text(view, R.id.dateTextView));
        assertEquals("0 cals", text(view, R.id.totalCaloriesTextView));
        assertEquals(View.GONE, visibility(home, R.id.successStarImageView));
        assertEquals(6, ((AnyChartView) view.findViewById(R.id.any_chart_view)).getChart().getData().size());

        // 2000 calories matches the 2000 target seen in the daily report test, so the star turns
        // visible; without refreshAllData the views would keep the old values.
        today().setTotalCalories(2000);
        home.refreshAllData();
        assertEquals("2000 cals", text(view, R.id.totalCaloriesTextView));
        assertEquals(View.VISIBLE, visibility(home, R.id.successStarImageView));

        // Lunch starts expanded: the first click collapses it and swaps the arrow to the bottom
        // drawable, and the second click restores both.
        click(home, R.id.iv_showfoodLunch);
        assertEquals(View.GONE, visibility(home, R.id.expandable_layoutLunch));
        assertEquals(R.drawable.bottom, imageOf(view.findViewById(R.id.iv_showfoodLunch)));
        click(home, R.id.iv_showfoodLunch);
        assertEquals(View.VISIBLE, visibility(home, R.id.expandable_layoutLunch));
        assertEquals(R.drawable.top, imageOf(view.findViewById(R.id.iv_showfoodLunch)));
    }

    @Test
    public void dayArrows_showOnlyWhereAStoredDayExists() {
        // Startup holds three stored days (today, yesterday and the day before), so from today
        // only the left arrow shows; INVISIBLE keeps the arrow's layout space, unlike GONE.
        HomeFragment home = home(startHome());
        View view = home.requireView();
        assertEquals(View.VISIBLE, visibility(home, R.id.leftImageView));
        assertEquals(View.INVISIBLE, visibility(home, R.id.rightImageView));

        click(home, R.id.leftImageView);
        assertEquals("ayer", text(view, R.id.dateTextView));
        assertEquals(View.VISIBLE, visibility(home, R.id.rightImageView));

        click(home, R.id.leftImageView);
        // Days older than yesterday are labelled by date: 172800000 ms is two days back, formatted
        // with pattern "EEE, d MMM" in the US locale.
        String twoDaysAgo = new SimpleDateFormat("EEE, d MMM", Locale.US).format(new Date(System.currentTimeMillis() - 172800000L));
        assertEquals(twoDaysAgo, text(view, R.id.dateTextView));
        // At the oldest stored day the left arrow hides.
        assertEquals(View.INVISIBLE, visibility(home, R.id.leftImageView));

        // Two steps right go from two days ago back to today.
        click(home, R.id.rightImageView);
        click(home, R.id.rightImageView);
        assertEquals("Hoy dia", text(view, R.id.dateTextView));
    }

    @Test
    public void newDayOnResume_addsEachMissingDayAndToday() {
        // The logged flag makes MainActivity open home instead of setup.
        profile().edit().putBoolean("logged", true).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertEquals(3, DaysFoodLab.get(context).getDaysFoodList().size());
        DaysFoodLab.get(context).setCurrentWeight(72);
        // LastRun three days back leaves two whole days and today missing, so the list grows from
        // 3 to 6.
        context.getSharedPreferences("MealTracker45", Context.MODE_PRIVATE).edit()
                .putLong("LastRun", System.currentTimeMillis() - 3 * 86400000L).commit();

        // Pause then resume re-runs the new-day check on the same activity; idle lets the work it
        // posts finish.
        controller.pause().resume();
        idle();
        assertEquals(6, DaysFoodLab.get(context).getDaysFoodList().size());
        // New days carry the lab's current weight, here 72.
        assertEquals(72, today().getWeight(), 0);
        assertEquals("Hoy dia", text(home(controller.get()).requireView(), R.id.dateTextView));
    }

    @Test
    public void newDay_afterASpringForwardMidnight_addsOnlyToday() {
        TimeZone zone = TimeZone.getDefault();
        // Today's month and day are read in a fixed GMT+01:00 zone rather than the host default,
        // and fed to the zone rule below.
        Calendar today = Calendar.getInstance(TimeZone.getTimeZone("GMT+01:00"));
        // clocks go from 00:00 to 01:00 today
        TimeZone.setDefault(new SimpleTimeZone(0, "Spring", today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), 0, 0,
                (today.get(Calendar.MONTH) + 6) % 12, 1, 0, 0));
        try {
            profile().edit().putBoolean("logged", true).commit();
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            // Calendar.getInstance now uses the new default, so lastNight is 23:30 local
            // yesterday, half an hour before the skipped hour.
            Calendar lastNight = Calendar.getInstance();
            lastNight.add(Calendar.DATE, -1);
            lastNight.set(Calendar.HOUR_OF_DAY, 23);
            lastNight.set(Calendar.MINUTE, 30);
            SharedPreferences prefs = context.getSharedPreferences("MealTracker45", Context.MODE_PRIVATE);

            prefs.edit().putLong("LastRun", lastNight.getTimeInMillis()).commit();
            controller.pause().resume();
            idle();
            // From the three startup days, one resume adds only today, four in total, even though
            // the clock skipped an hour since LastRun.
            assertEquals(4, DaysFoodLab.get(context).getDaysFoodList().size());

            // Creating another activity with LastRun reset runs the same check at startup, so the
            // list reaches five.
            prefs.edit().putLong("LastRun", lastNight.getTimeInMillis()).commit();
            Robolectric.buildActivity(MainActivity.class).setup();
            assertEquals(5, DaysFoodLab.get(context).getDaysFoodList().size());
        } finally {
            // TimeZone.setDefault is process-wide, so the host zone is restored even when an
            // assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void water_addsMillilitresToTheDay_andResetsToZero() {
        MainActivity main = startHome();
        // Arc menu item 0 opens the water dialog; an empty submit only toasts.
        arcMenu(main, 0);
        Dialog dialog = latestDialog();
        assertEquals("has consumido: 0 de 2000ml.", text(dialog.getWindow().getDecorView(), R.id.waterSummaryTextView));
        dialog.findViewById(R.id.waterSubmitButton).performClick();
        assertEquals("No se ha introducido ningún valor. ¡Inténtalo de nuevo!", ShadowToast.getTextOfLatestToast());

        // 250 is added to today's water and the dialog closes on a valid submit.
        type(dialog.getWindow().getDecorView(), R.id.waterQuantityEditText, "250");
        dialog.findViewById(R.id.waterSubmitButton).performClick();
        assertEquals(250, today().getTotalWater());
        assertFalse(dialog.isShowing());

        arcMenu(main, 0);
        // The reset text in a reopened dialog sets the day's water back to zero.
        latestDialog().findViewById(R.id.resetWaterTextView).performClick();
        assertEquals(0, today().getTotalWater());
    }

    @Test
    public void weight_showsTheBmi_andStoresTheNewWeightOnTheDayAndTheLab() {
        MainActivity main = startHome();
        // With both unit types null, the dialog still computes a BMI of 24.5 from the stored
        // profile values.
        DaysFoodLab.get(context).setWeightType(null);
        DaysFoodLab.get(context).setHeightType(null);
        arcMenu(main, 2);
        Dialog dialog = latestDialog();
        assertEquals("Su Índice de Masa Corporal es 24.5", text(dialog.getWindow().getDecorView(), R.id.bmiResultTextView));
        dialog.findViewById(R.id.currentWeightSubmitButton).performClick();
        assertEquals("Porfavor introduzca un valor.", ShadowToast.getTextOfLatestToast());

        // 80.24 is kept as 80.2, one decimal, on the day and the lab; tapping txtlg stores "lbs"
        // as the weight type without converting the number.
        type(dialog.getWindow().getDecorView(), R.id.currentWeightEditText, "80.24");
        dialog.findViewById(R.id.txtlg).performClick();
        dialog.findViewById(R.id.currentWeightSubmitButton).performClick();
        assertEquals(80.2, today().getWeight(), 0);
        assertEquals(80.2, DaysFoodLab.get(context).getCurrentWeight(), 0);
        assertEquals("lbs", DaysFoodLab.get(context).getWeightType());
    }

    @Test
    public void bmiBands_inKilogramsAndMetres() {
        HomeFragment home = home(startHome());
        // Throwaway views let calculateBMI be called directly; it reads today's weight and sets
        // the band image on the chart view.
        TextView result = new TextView(context);
        ImageView chart = new ImageView(context);
        double[] weights = {55, 75, 85, 100};
        // For the stored height, the four weights fall in the underweight, normal, overweight and
        // obese bands in order.
        int[] bands = {R.drawable.bmiunderweight, R.drawable.bminormal, R.drawable.bmioverweight, R.drawable.bmiobese};
        for (int i = 0; i < weights.length; i++) {
            today().setWeight(weights[i]);
            home.calculateBMI(result, chart);
            // The message names the weight, so a failure shows which band was wrong.
            assertEquals("weight " + weights[i], bands[i], imageOf(chart));
        }
    }

    @Test
    public void dailyReport_showsTheDaysTotalsAndTogglesTheRecommendedValues() {
        MainActivity main = startHome();
        HomeFragment home = home(main);
        DaysFoodModel day = today();
        day.setTotalCalories(500);
        day.setTotalCarbohydrates(60);
        day.setTotalProtein(20);
        day.setTotalFats(20);
        home.refreshAllData();

        // Tapping the calorie progress area opens the report: 500 of the 2000 target, and the
        // pie's first entry is the 60 g of carbohydrate.
        click(home, R.id.calProgressLayout);
        View report = latestDialog().getWindow().getDecorView();
        assertEquals("500 of  2000", text(report, R.id.todaysCaloriesTotalTextView));
        assertEquals("Carbohidratos: 60g", text(report, R.id.todaysCarbTotalTextView));
        assertEquals(60f, ((PieChart) report.findViewById(R.id.macroPieChart)).getData().getDataSet().getEntries().get(0).getY(), 0.01f);

        // The first tap shows value/recommended pairs such as 60g/300g, and saturated fat reads 0g
        // because the day never set it; a second tap returns to plain totals.
        report.findViewById(R.id.showValuesTextView).performClick();
        assertEquals("500/2000", text(report, R.id.drCaloriesTextView));
        assertEquals("60g/300g", text(report, R.id.drCarbohydratesTextView));
        assertEquals("0g/20g", text(report, R.id.drSaturatedFatTextView));
        report.findViewById(R.id.showValuesTextView).performClick();
        assertEquals("500", text(report, R.id.drCaloriesTextView));

        // The toolbar item opens a second report dialog with its own decor view.
        assertTrue(shadowOf(main).clickMenuItem(R.id.homeFragmentDailyReport));
        assertTrue(latestDialog().isShowing());
        assertTrue(latestDialog().getWindow().getDecorView() != report);
    }

    @Test
    public void share_sendsTheDaysSummary_orToastsOnAnEmptyDay() {
        MainActivity main = startHome();
        // Sharing a day with no food only toasts and starts nothing.
        assertTrue(shadowOf(main).clickMenuItem(R.id.homeFragmentShare));
        assertEquals("¡Aún no se han añadido alimentos!", ShadowToast.getTextOfLatestToast());

        today().addFood(new FoodModel("Manzana", "Desayuno", "150g", 78, 20.7, 3.6, 15.6, 0.45, 0.3, 0, 0, 0, 1.5, 0, "36", "fruta"));
        today().setTotalCalories(78);
        today().setTotalWater(500);
        // With one breakfast food, sharing starts a chooser wrapping ACTION_SEND. The text lists
        // calories, water and the 75 kg weight, then each meal heading with "name - quantity"
        // lines.
        assertTrue(shadowOf(main).clickMenuItem(R.id.homeFragmentShare));
        Intent chooser = nextStarted(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String summary = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(summary, summary.contains("calorías: 78\nAgua consumida: 500ml\nPeso: 75kg\n\nDesayuno\nManzana - 150g"));
    }

    @Test
    public void statistics_listNewestFirstWithBarCharts_andTabsSwitchThem() {
        MainActivity main = startHome();
        // The list shows 1234.9 truncated to 1234, while the bar chart keeps 1234.9.
        today().setTotalCalories(1234.9);
        click(home(main), R.id.ivstatistics);
        StatisticsFragment stats = (StatisticsFragment) shown(main);
        ListView calories = list(stats, R.id.caloriesListView);
        // One row per stored day with the newest first, while the bars run oldest first, so today
        // is bar index 2.
        assertEquals(3, calories.getAdapter().getCount());
        View newest = calories.getAdapter().getView(0, null, calories);
        // The date row uses pattern "d MMM" in the default locale.
        assertEquals(new SimpleDateFormat("d MMM").format(new Date()), text(newest, R.id.statsDateTextView));
        assertEquals("1234 calorías", text(newest, R.id.statsValueTextView));
        BarChart bars = stats.requireView().findViewById(R.id.caloriesBarChart);
        assertEquals(1234.9f, bars.getData().getDataSet().getEntries().get(2).getY(), 0.01f);

        TabLayout tabs = stats.requireView().findViewById(R.id.tlselect);
        // Tab 1 hides the calorie layout and shows the weight layout, whose rows and three bars
        // come from the same three days.
        tabs.getTabAt(1).select();
        assertEquals(View.GONE, stats.requireView().findViewById(R.id.caloriesStatsLayout).getVisibility());
        assertEquals(View.VISIBLE, stats.requireView().findViewById(R.id.weightStatsLayout).getVisibility());
        ListView weights = list(stats, R.id.weightListView);
        assertEquals("75kg", text(weights.getAdapter().getView(0, null, weights), R.id.statsValueTextView));
        assertEquals(3, ((BarChart) stats.requireView().findViewById(R.id.weightBarChart)).getData().getDataSet().getEntries().size());
    }

    @Test
    public void back_popsOpenedScreens_thenAsksBeforeExiting() {
        MainActivity main = startHome();
        click(home(main), R.id.ivstatistics);
        // Back from statistics pops to home.
        main.onBackPressed();
        assertTrue(shown(main) instanceof HomeFragment);

        // Back on home opens the exit dialog; "no" dismisses it and the activity keeps running.
        main.onBackPressed();
        Dialog exit = latestDialog();
        exit.findViewById(R.id.btnno).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // "yes" finishes the activity.
        latestDialog().findViewById(R.id.btnyes).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void keptData_firstLaunchSeeds_andTheDaysComeBackAfterARestart() throws Exception {
        // Profile values are stored as strings; "1800" becomes the integer calorie target on first
        // launch, which also seeds three days weighing 75.
        profile().edit().putBoolean("logged", true).putString("calorías", "1800").putString("Agua", "2500 ml").commit();
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        DaysFoodLab lab = DaysFoodLab.get(context);
        assertEquals(3, lab.getDaysFoodList().size());
        assertEquals(75, lab.getDaysFoodList().get(0).getWeight(), 0);
        assertEquals(1800, lab.getTargetCalories());
        today().setTotalWater(300);
        // Stopping leaves the serialized lab under "DaysFoodLabObj" in the "MealTracker45"
        // preferences.
        first.pause().stop();
        assertNotNull(context.getSharedPreferences("MealTracker45", Context.MODE_PRIVATE).getString("DaysFoodLabObj", null));

        // After freshProcess, a new activity reads back the same three days with today's 300 ml
        // and the 1800 target.
        freshProcess();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(3, DaysFoodLab.get(context).getDaysFoodList().size());
        assertEquals(300, today().getTotalWater());
        assertEquals(1800, DaysFoodLab.get(context).getTargetCalories());
        // The food database table holds 24 rows after startup.
        assertEquals(24, android.database.DatabaseUtils.queryNumEntries(
                new com.bribedor.alimentos.db.DatabaseHelper(again).getReadableDatabase(), "food_table"));
    }

    @Test
    public void previousQuantity_readsGramsMillilitresOuncesAndFluidOunces() {
        HomeFragment home = home(startHome());
        // setPreviousQuantity splits the text into a number and a unit kept in static fields,
        // which outlive the fragment; "ml" still yields type "g", and both "fl oz" and "oz" yield
        // type "oz", with the number in the OZ string.
        home.setPreviousQuantity("150.5g");
        assertEquals("150.5", HomeFragment.previousQuantityGString);
        assertEquals("g", HomeFragment.previousQuantityType);
        home.setPreviousQuantity("250ml");
        assertEquals("250", HomeFragment.previousQuantityGString);
        assertEquals("g", HomeFragment.previousQuantityType);
        home.setPreviousQuantity("8 fl oz");
        assertEquals("8", HomeFragment.previousQuantityOZString);
        assertEquals("oz", HomeFragment.previousQuantityType);
        home.setPreviousQuantity("2.5 oz");
        assertEquals("2.5", HomeFragment.previousQuantityOZString);
        assertEquals("oz", HomeFragment.previousQuantityType);
    }
}
