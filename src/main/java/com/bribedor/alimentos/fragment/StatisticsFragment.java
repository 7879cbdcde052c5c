/*
 * Shows day-by-day history in two tabs, calories consumed and body weight, each as a bar chart
 * above a list. onCreateView wires the back arrow and tab switching, loads the day list from
 * DaysFoodLab, gives it to both list adapters and then builds both charts. updateCaloriesBarChart
 * and updateWeightBarChart follow the same steps. Each fetches the list again, places one bar per
 * day at x equal to its list index, keeps a parallel list of "d MMM" date labels and installs an
 * axis formatter that maps an x value back to its label.
 */
package com.bribedor.alimentos.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.bribedor.alimentos.R;
import com.bribedor.alimentos.activity.MainActivity;
import com.bribedor.alimentos.adepter.CaloriesStatsAdapter;
import com.bribedor.alimentos.adepter.WeightStatsAdapter;
import com.bribedor.alimentos.model.DaysFoodLab;
import com.bribedor.alimentos.model.DaysFoodModel;
import com.bribedor.alimentos.util.Methods;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.android.material.tabs.TabLayout;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StatisticsFragment extends Fragment {

    List<DaysFoodModel> daysFoodList;
    /**
     * Set in onAttach; the fragment must be hosted by MainActivity, otherwise the cast throws
     * ClassCastException.
     */
    MainActivity activity;
    Methods methods;
    LinearLayout caloriesStatsLayout;
    LinearLayout weightStatsLayout;
    ListView caloriesListView;
    ListView weightListView;
    CaloriesStatsAdapter caloriesStatsAdapter;
    WeightStatsAdapter weightStatsAdapter;
    private BarChart caloriesBarChart, weightBarChart;
    /**
     * Replaced by each update method, so after onCreateView it holds the weight entries, not the
     * calories ones.
     */
    List<BarEntry> barEntries;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_statistics,
                container, false);

        setHasOptionsMenu(true);
        methods = new Methods(activity);

        ImageView backArrow = rootView.findViewById(R.id.back_arrow);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow behaves like the system back button by calling the activity's
                // handler.
                activity.onBackPressed();
            }
        });

        caloriesStatsLayout = rootView.findViewById(R.id.caloriesStatsLayout);
        weightStatsLayout = rootView.findViewById(R.id.weightStatsLayout);
        caloriesBarChart = rootView.findViewById(R.id.caloriesBarChart);
        caloriesListView = rootView.findViewById(R.id.caloriesListView);
        weightBarChart = rootView.findViewById(R.id.weightBarChart);
        weightListView = rootView.findViewById(R.id.weightListView);

        TabLayout tlselect = rootView.findViewById(R.id.tlselect);
        tlselect.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 shows the calories section; any other position shows weight, so a third
                // tab would also show weight.
                if (tab.getPosition() == 0) {
                    caloriesStatsLayout.setVisibility(View.VISIBLE);
                    weightStatsLayout.setVisibility(View.GONE);
                } else {
                    caloriesStatsLayout.setVisibility(View.GONE);
                    weightStatsLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The same list instance backs both adapters, while the chart methods fetch the list again
        // instead of using this field.
        daysFoodList = DaysFoodLab.get(getActivity()).getDaysFoodList();

        caloriesStatsAdapter = new CaloriesStatsAdapter(getActivity(), daysFoodList);
        caloriesListView.setAdapter(caloriesStatsAdapter);
        caloriesStatsAdapter.notifyDataSetChanged();
        updateCaloriesBarChart();

        weightStatsAdapter = new WeightStatsAdapter(getActivity(), daysFoodList);
        weightListView.setAdapter(weightStatsAdapter);
        weightStatsAdapter.notifyDataSetChanged();
        updateWeightBarChart();

        return rootView;
    }

    public void updateCaloriesBarChart(){
        barEntries = new ArrayList<>();
        final List<String> labels = new ArrayList<>();
        List<DaysFoodModel> daysFoodList = DaysFoodLab.get(getActivity()).getDaysFoodList();

        // Bar x equals the day's list index, so labels.get(i) is the date of bar i; a list of
        // three days gives x values 0, 1 and 2.
        for(int i = 0; i < daysFoodList.size(); i++){
            barEntries.add(new BarEntry(i, (float) daysFoodList.get(i).getTotalCalories()));
            // The pattern "d MMM" uses the device's default locale, so a date prints as day number
            // and short month name, such as "5 Mar" in English.
            SimpleDateFormat simpleDateformat = new SimpleDateFormat("d MMM");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(daysFoodList.get(i).getDate());
            String date = simpleDateformat.format(calendar.getTime());
            labels.add(date);
        }

        BarDataSet barDataSet = new BarDataSet(barEntries,"calorías");

        BarData barData = new BarData(barDataSet);
        // A width of 0.9 within the one-unit step between indices leaves a small gap between
        // adjacent bars.
        barData.setBarWidth(0.9f);
        caloriesBarChart.setData(barData);
        caloriesBarChart.setFitBars(true);
        caloriesBarChart.invalidate();
        // Asks the chart to scroll to x equal to the bar count, one past the last bar at index
        // size - 1.
        caloriesBarChart.moveViewToX(daysFoodList.size());

        XAxis xAxis = caloriesBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // About three date labels are drawn regardless of how many bars are visible.
        xAxis.setLabelCount(3);
        xAxis.setDrawGridLines(false);

        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The axis can ask for values between and beyond bars; anything outside 0..size-1
                // gets an empty label, and a value such as 1.6 is truncated to label 1.
                if (value < 0 || value > labels.size() - 1) {
                    return "";
                } else {
                    return labels.get((int) value);
                }
            }
        });

        caloriesBarChart.getAxisRight().setDrawLabels(false);

        caloriesBarChart.getDescription().setText("");

        // Bar values print with at most one decimal: 1850.0 shows as "1850" and 72.46 as "72.5".
        final DecimalFormat decimalFormat = new DecimalFormat("#.#");
        barData.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return decimalFormat.format(value);
            }
        });
        caloriesBarChart.setData(barData);
        // Caps the visible window at 15 bars; the rest is reached by scrolling horizontally.
        caloriesBarChart.setVisibleXRangeMaximum(15);
    }

    /**
     * Mirror of updateCaloriesBarChart, plotting getWeight per day instead of getTotalCalories.
     */
    public void updateWeightBarChart(){
        barEntries = new ArrayList<>();
        final List<String> labels = new ArrayList<>();
        List<DaysFoodModel> daysFoodList = DaysFoodLab.get(getActivity()).getDaysFoodList();

        for(int i = 0; i < daysFoodList.size(); i++){
            barEntries.add(new BarEntry(i, (float) daysFoodList.get(i).getWeight()));
            SimpleDateFormat simpleDateformat = new SimpleDateFormat("d MMM");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(daysFoodList.get(i).getDate());
            String date = simpleDateformat.format(calendar.getTime());
            labels.add(date);
        }

        // The legend names both units because weights are plotted as raw numbers, with no
        // conversion between kg and lbs.
        BarDataSet barDataSet = new BarDataSet(barEntries,"kg / lbs");

        BarData barData = new BarData(barDataSet);
        barData.setBarWidth(0.9f);
        weightBarChart.setData(barData);
        weightBarChart.setFitBars(true);
        weightBarChart.invalidate();
        weightBarChart.moveViewToX(daysFoodList.size());

        XAxis xAxis = weightBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelCount(3);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (value < 0 || value > labels.size() - 1) {
                    return "";
                } else {
                    return labels.get((int) value);
                }
            }
        });

        weightBarChart.getAxisRight().setDrawLabels(false);

        weightBarChart.getDescription().setText("");

        final DecimalFormat decimalFormat = new DecimalFormat("#.#");
        barData.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return decimalFormat.format(value);
            }
        });
        weightBarChart.setData(barData);
        weightBarChart.setVisibleXRangeMaximum(15);
    }
}
