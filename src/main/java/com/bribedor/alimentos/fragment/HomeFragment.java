/*
 * Drives the home screen of a daily food log: it shows one selected day's calories, per-meal food
 * lists, a macro gauge and progress ring, and opens dialogs for water, weight with BMI, and a
 * nutrient report. All figures come from daysFood, the DaysFoodModel that
 * getDaysFoodModelObjectByDate finds in the DaysFoodLab for the static DaysFoodLab.selectedDate.
 * The date arrows move that static date by one day, look up daysFood again and call
 * refreshAllData, which rebuilds the lists, adapters and totals. Public static fields carry
 * editing state (the food being edited, its previous quantity, the chosen meal) that is set here
 * before AddFoodActivity or AddMealFragment is opened. The order is onAttach (host activity), then
 * onCreate (lab and day), then onCreateView (views, then the first refresh).
 */
package com.bribedor.alimentos.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.anychart.AnyChart;
import com.anychart.AnyChartView;
import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.chart.common.dataentry.ValueDataEntry;
import com.anychart.charts.CircularGauge;
import com.anychart.core.axes.Circular;
import com.anychart.enums.Anchor;
import com.anychart.graphics.vector.Fill;
import com.anychart.graphics.vector.SolidFill;
import com.anychart.graphics.vector.text.HAlign;
import com.anychart.graphics.vector.text.VAlign;
import com.bribedor.alimentos.R;
import com.bribedor.alimentos.activity.ActivityMyProfile;
import com.bribedor.alimentos.activity.AddFoodActivity;
import com.bribedor.alimentos.activity.MainActivity;
import com.bribedor.alimentos.adepter.BreakfastFoodsAdapter;
import com.bribedor.alimentos.adepter.DinnerFoodsAdapter;
import com.bribedor.alimentos.adepter.LunchFoodsAdapter;
import com.bribedor.alimentos.adepter.SnackFoodsAdapter;
import com.bribedor.alimentos.db.DatabaseHelper;
import com.bribedor.alimentos.model.DaysFoodLab;
import com.bribedor.alimentos.model.DaysFoodModel;
import com.bribedor.alimentos.model.FoodModel;
import com.bribedor.alimentos.util.CustomDialogClass;
import com.bribedor.alimentos.util.InterAdListener;
import com.bribedor.alimentos.util.Methods;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;
import com.hackplan.androidarcmenu.ArcMenu;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Also serves as the ArcMenu listener: onClickArcMenu receives the index of the tapped arc button,
 * in the order the buttons are added in onCreateView.
 */
public class HomeFragment extends Fragment implements ArcMenu.OnClickMenuListener{


    /**
     * Used only by getFoodModelObject to read a food_table row when a listed food is tapped; it is
     * created again in onResume when a new day starts.
     */
    DatabaseHelper mDatabaseHelper;

    TextView dateTextView;
    /**
     * Shows the selected day's total calories as whole calories followed by " cals", set in
     * refreshAllData.
     */
    TextView totalCaloriesTextView;
    TextView breakfastTotalTextView;
    TextView lunchTotalTextView;
    TextView dinnerTotalTextView;
    TextView snackTotalTextView;

    ListView breakfastListView;
    ListView lunchListView;
    ListView dinnerListView;
    ListView snackListView;

    /**
     * Visible only while the day's whole-number calorie total is at or above the target;
     * updateCaloriesCircularProgressBar switches it.
     */
    ImageView successStarImageView;
    CircularProgressBar caloriesCircularProgressBar;

    /**
     * One collapsible section per meal; each is opened and closed by the matching ivShowfood
     * arrow, whose image is swapped to match.
     */
    private ExpandableLayout expandableLayoutBreakfast,expandableLayoutDinner,expandableLayoutLunch,expandableLayoutSnack;
    ImageView ivShowfoodBreakfast,ivShowfoodDinner,ivShowfoodLunch,ivShowfoodSnack;
    LinearLayout breakfastHeadLayout;
    LinearLayout lunchHeadLayout;
    LinearLayout dinnerHeadLayout;
    LinearLayout snackHeadLayout;
    /**
     * Unit picked in the weight dialog, "kg" or "lgs"; it stays null until a unit handler runs,
     * which showWeightDialog forces with performClick before the submit button can be used.
     */
    String userweight;
    /**
     * The four adapters are built again on every refreshAllData call from the freshly filtered
     * meal lists.
     */
    BreakfastFoodsAdapter breakfastFoodsAdapter;
    LunchFoodsAdapter lunchFoodsAdapter;
    DinnerFoodsAdapter dinnerFoodsAdapter;
    SnackFoodsAdapter snackFoodsAdapter;
    /**
     * Built in onCreateView with three buttons; index 0 opens the water dialog, 1 the calorie
     * dialog and 2 the weight dialog.
     */
    private ArcMenu arcMenu;
    /**
     * Created in onCreateView from the host activity; the header, toolbar icon and list-item taps
     * hand their action to methods.showInter as a callback.
     */
    Methods methods;
    /**
     * Wraps the calorie progress ring; tapping it opens the daily report dialog.
     */
    RelativeLayout calProgressLayout;
    ImageView leftImageView;
    ImageView rightImageView;

    /**
     * Shared day store from DaysFoodLab.get: it supplies the list of days, the calorie target,
     * height and weight settings.
     */
    DaysFoodLab daysFoodLab;
    /**
     * The day shown; getDaysFoodModelObjectByDate returns null when no stored day matches, so
     * DaysFoodLab.selectedDate must name one of the lab's days before any method here reads it.
     */
    DaysFoodModel daysFood;

    /**
     * fullList is the selected day's user foods; the four meal lists are filtered from it in
     * refreshAllData, and the list click handlers index them by position, so they must stay the
     * lists the adapters were built with.
     */
    List<FoodModel> fullList;
    List<FoodModel> breakfastList;
    List<FoodModel> lunchList;
    List<FoodModel> dinnerList;
    List<FoodModel> snackList;

    /**
     * Holds the last fragment created for navigation before it is passed to loadFragment.
     */
    Fragment fragment;

    /**
     * Toggle state of the report dialog's recommended-values link; it is set back to false each
     * time the dialog is built.
     */
    private boolean isShowingRec;

    /**
     * Set to true when a listed food is tapped for editing, and back to false in onCreate and when
     * onResume finds a new day. Being static, it outlives this fragment instance.
     */
    public static boolean isEditing;
    /**
     * The exact FoodModel instance from a meal list that was tapped for editing.
     */
    public static FoodModel foodBeingEdited;


    /**
     * Filled by setPreviousQuantity from the tapped food's quantity text: the number goes to the G
     * or OZ string and the unit to previousQuantityType ("g" or "oz"). All three are reset to
     * empty when a new day starts.
     */
    public static String previousQuantityGString;
    public static String previousQuantityOZString;
    public static String previousQuantityType;

    /**
     * "None" by default; a meal header tap sets it to that meal's key before AddMealFragment is
     * opened.
     */
    public static String specificMeal;
    /**
     * Set in onAttach by casting the context, so a host that is not a MainActivity throws
     * ClassCastException there.
     */
    private MainActivity mainActivity;

    /**
     * Empty public no-argument constructor, which the fragment framework needs to recreate the
     * fragment.
     */
    public HomeFragment(){


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for the Methods object, the arc menu, the drawer and the new-day check, which all
        // need the host MainActivity itself.
        mainActivity = (MainActivity) context;
    }

    /**
     * Null until an interstitial finishes loading, and reset to null when loading fails.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * One label per pie slice; setupPieChart reads it by the same index as the three values from
     * getPercentages (carbohydrates, protein, fats).
     */
    String macroPieChartTotalsNames[] = {"" , "" , ""};
    /**
     * Bound from the report dialog's layout each time showDailyReportDialog runs, before
     * setupPieChart draws into it.
     */
    PieChart macroPieChart;

    /**
     * Created and attached to the chart view in onCreateView; updateCaloriesCircularProgressBar
     * later sends new data and settings to the same object.
     */
    private CircularGauge circularGauge;

    /**
     * These three first hold the day's gram totals and are then overwritten with each one's
     * percentage of their sum, which the gauge labels print.
     */
    private double totalCarbohydrates;
    private double totalProtein;
    private double totalFats;

    /**
     * Starts the ads SDK and asks for one interstitial in the background; the result arrives in
     * the load callback, not as a return value.
     */
    private void loadPopup() {

        // The completion listener is empty and the load below does not wait for it.
        MobileAds.initialize(requireActivity().getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();

        // The ad unit id comes from a string resource; the load finishes later on the callback.
        InterstitialAd.load(getActivity(), getResources().getString(R.string.g_inr), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;
                // The dismiss callback below is attached as soon as the ad loads, so closing the
                // ad leads straight to AddMealFragment.
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Closing the interstitial opens the add-meal screen through the same
                        // back-stack transaction as the other navigation.
                        fragment = new AddMealFragment();
                        loadFragment(fragment);
                        super.onAdDismissedFullScreenContent();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }
                });
                Log.i("TAG", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Handle the error
                Log.i("TAG", loadAdError.getMessage());
                // Cleared so no ad from an earlier load is kept after a failure.
                mInterstitialAd = null;

            }

        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        isEditing = false;
        loadPopup();
        previousQuantityGString = "";
        previousQuantityOZString = "";
        previousQuantityType = "";
        specificMeal = "None";
        // DaysFoodLab.get returns the shared lab that the lookups below and the date arrows rely
        // on.
        this.daysFoodLab = DaysFoodLab.get(getActivity());
        this.daysFood = getDaysFoodModelObjectByDate(DaysFoodLab.selectedDate);
        mDatabaseHelper = new DatabaseHelper(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle onSavedInstance){
        View view = inflater.inflate(R.layout.fragment_home,container, false);
        methods = new Methods(mainActivity);
        // Lets onCreateOptionsMenu add the share and daily report items for this fragment.
        setHasOptionsMenu(true);


        // The three buttons get indexes 0, 1 and 2 in the order they are added, which is what the
        // switch in onClickArcMenu tests; 130 and 180 set the arc's spread and distance.
        arcMenu = new ArcMenu.Builder(mainActivity)
                .addBtn(R.mipmap.ic_water,0)
                .addBtn(R.mipmap.ic_calory,1)
                .addBtn(R.mipmap.ic_weight,2)
                .setListener(this)
                .setDegree(130)
                .setRadius(180).build();

        ImageView btnclick = view.findViewById(R.id.btnclick);
        // The arc opens around the tapped image.
        btnclick.setOnClickListener(clickedView -> {
            arcMenu.showOn(clickedView);
        });
        ImageView ivstatistics = view.findViewById(R.id.ivstatistics);
        // The statistics screen replaces this one, and the navigation drawer is closed afterwards.
        ivstatistics.setOnClickListener(clickedView -> methods.showInter(new InterAdListener() {
            @Override
            public void onClick() {
                fragment = new StatisticsFragment();
                loadFragment(fragment);
                mainActivity.getDl().closeDrawers();
            }
        }));

        ivSettimg = view.findViewById(R.id.iv_settimg);
        // SettingActivity is loaded through loadFragment, so it is swapped into the fragment
        // container like the other screens.
        ivSettimg.setOnClickListener(clickedView -> methods.showInter(() -> {
            loadFragment(new SettingActivity());
            mainActivity.getDl().closeDrawers();
        }));

        ImageView ivprofile = view.findViewById(R.id.ivprofile);
        // The profile is a separate activity started with an Intent, not a fragment swap.
        ivprofile.setOnClickListener(clickedView -> methods.showInter(() -> startActivity(new Intent(mainActivity, ActivityMyProfile.class))));

    
        breakfastHeadLayout = view.findViewById(R.id.breakfastHeadLayout);

        lunchHeadLayout = view.findViewById(R.id.lunchHeadLayout);
        dinnerHeadLayout = view.findViewById(R.id.dinnerHeadLayout);
        snackHeadLayout = view.findViewById(R.id.snackHeadLayout);
        // Each header stores its meal key in specificMeal before showInter runs, so the value is
        // in place whenever the callback opens AddMealFragment. The keys "Desayuno", "Almuerza",
        // "Cena" and "Bocadillo" must match the whichMeal values filtered in refreshAllData and in
        // the share text.
        breakfastHeadLayout.setOnClickListener(clickedView -> {
            specificMeal = "Desayuno";
            methods.showInter(()->{
                fragment = new AddMealFragment();
                loadFragment(fragment);
            });
         });
        lunchHeadLayout.setOnClickListener(clickedView -> {
            specificMeal = "Almuerza";
            methods.showInter(()->{
                fragment = new AddMealFragment();
                loadFragment(fragment);
            });
         });
        dinnerHeadLayout.setOnClickListener(clickedView -> {
            specificMeal = "Cena";
            methods.showInter(new InterAdListener() {
                @Override
                public void onClick() {
                    fragment = new AddMealFragment();
                    loadFragment(fragment);
                }
            });
         });
        snackHeadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                specificMeal = "Bocadillo";
                methods.showInter(new InterAdListener() {
                    @Override
                    public void onClick() {
                        fragment = new AddMealFragment();
                        loadFragment(fragment);
                    }
                });
            }
        });

        dateTextView = view.findViewById(R.id.dateTextView);
        totalCaloriesTextView = view.findViewById(R.id.totalCaloriesTextView);
        caloriesCircularProgressBar = view.findViewById(R.id.caloriesCircularProgressBar);
        caloriesCircularProgressBar.setProgressBarColor(ContextCompat.getColor(getActivity(), R.color.progressBarColour));
        caloriesCircularProgressBar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.backgroundProgressBarColour));
        successStarImageView = view.findViewById(R.id.successStarImageView);

        expandableLayoutBreakfast = view.findViewById(R.id.expandable_layoutBreakfast);
        expandableLayoutDinner = view.findViewById(R.id.expandable_layoutDinner);
        expandableLayoutLunch = view.findViewById(R.id.expandable_layoutLunch);
        expandableLayoutSnack = view.findViewById(R.id.expandable_layoutSnack);

        ivShowfoodBreakfast = view.findViewById(R.id.iv_showfoodBreakfast);
        // The arrow shows "top" while its section is expanded and "bottom" while collapsed; the
        // image is chosen from the state before the toggle.
        ivShowfoodBreakfast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expandableLayoutBreakfast.isExpanded()) {
                    ivShowfoodBreakfast.setImageResource(R.drawable.bottom);
                    expandableLayoutBreakfast.collapse();
                } else {
                    ivShowfoodBreakfast.setImageResource(R.drawable.top);
                    expandableLayoutBreakfast.expand();
                }


            }
        });

        ivShowfoodDinner = view.findViewById(R.id.iv_showfoodDinner);
        ivShowfoodDinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expandableLayoutDinner.isExpanded()) {
                    ivShowfoodDinner.setImageResource(R.drawable.bottom);
                    expandableLayoutDinner.collapse();
                } else {
                    ivShowfoodDinner.setImageResource(R.drawable.top);
                    expandableLayoutDinner.expand();
                }


            }
        });

        ivShowfoodLunch = view.findViewById(R.id.iv_showfoodLunch);
        ivShowfoodLunch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expandableLayoutLunch.isExpanded()) {
                    ivShowfoodLunch.setImageResource(R.drawable.bottom);
                    expandableLayoutLunch.collapse();
                } else {
                    ivShowfoodLunch.setImageResource(R.drawable.top);
                    expandableLayoutLunch.expand();
                }


            }
        });

        ivShowfoodSnack = view.findViewById(R.id.iv_showfoodSnack);
        ivShowfoodSnack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expandableLayoutSnack.isExpanded()) {
                    ivShowfoodSnack.setImageResource(R.drawable.bottom);
                    expandableLayoutSnack.collapse();
                } else {
                    ivShowfoodSnack.setImageResource(R.drawable.top);
                    expandableLayoutSnack.expand();
                }


            }
        });

        breakfastListView = view.findViewById(R.id.breakfastListView);
        lunchListView = view.findViewById(R.id.lunchListView);
        dinnerListView = view.findViewById(R.id.dinnerListView);
        snackListView = view.findViewById(R.id.snackListView);

        breakfastTotalTextView = view.findViewById(R.id.breakfastTotalTextView);
        lunchTotalTextView = view.findViewById(R.id.lunchTotalTextView);
        dinnerTotalTextView = view.findViewById(R.id.dinnerTotalTextView);
        snackTotalTextView = view.findViewById(R.id.snackTotalTextView);




        leftImageView = view.findViewById(R.id.leftImageView);
        rightImageView = view.findViewById(R.id.rightImageView);

        // Runs only after every text view, list view and arrow above has been bound, because
        // refreshAllData writes to all of them.
        refreshAllData();


        leftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The order matters: the date moves first, daysFood is looked up for the new date,
                // and only then do the arrows and lists read it.
                selectedDateMinusOne();
                daysFood = getDaysFoodModelObjectByDate(DaysFoodLab.selectedDate);
                setLeftAndRightVisibility();
                refreshAllData();

            }
        });

        rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same sequence as the left arrow, one day forward.
                selectedDatePlusOne();
                daysFood = getDaysFoodModelObjectByDate(DaysFoodLab.selectedDate);
                setLeftAndRightVisibility();
                refreshAllData();
            }
        });


        calProgressLayout = view.findViewById(R.id.calProgressLayout);
        calProgressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDailyReportDialog();
            }
        });

        // The chart view shows its progress bar until the gauge has been drawn.
        AnyChartView anyChartView = view.findViewById(R.id.any_chart_view);
        anyChartView.setProgressBar(view.findViewById(R.id.progress_bar));

        totalCarbohydrates = daysFood.getTotalCarbohydrates();

        totalProtein = daysFood.getTotalProtein();

        totalFats = daysFood.getTotalFats();

        // Each total is cast to float before adding. Example: 150 g carbohydrates, 50 g protein
        // and 50 g fats give a sum of 250, so the three become 60, 20 and 20 percent.
        double sum = (float) totalCarbohydrates + (float) totalProtein + (float) totalFats;

        totalCarbohydrates = (totalCarbohydrates / sum) * 100;
        totalProtein = (totalProtein / sum) * 100;
        totalFats = (totalFats / sum) * 100;


        // Whole percentages for the gauge bars, while the labels print the unrounded fields with
        // two decimals.
        int carb = (int) Math.round(totalCarbohydrates);
        int pro = (int) Math.round(totalProtein);
        int fat = (int) Math.round(totalFats);

        circularGauge = AnyChart.circular();

        // Six data rows: 0 to 2 are the three macro percentages, 3 and 4 hold 1, and 5 holds 100,
        // which every background bar uses through dataIndex 5 so its track spans the full 0 to 100
        // scale.
        List<DataEntry> data = new ArrayList<>();
        data.add(new ValueDataEntry("A", carb));
        data.add(new ValueDataEntry("B", pro));
        data.add(new ValueDataEntry("C", fat));
        data.add(new ValueDataEntry("D", 1));
        data.add(new ValueDataEntry("e", 1));
        data.add(new ValueDataEntry("f", 100));
        circularGauge.data(data);

        circularGauge.fill("#fff").stroke(null).padding(0d, 0d, 0d, 0d).margin(100d, 100d, 100d, 100d);

        // The bars run clockwise from angle 0 over a 270 degree sweep.
        circularGauge.startAngle(0d);
        circularGauge.sweepAngle(270d);

        // With the scale fixed at 0 to 100, a value of 60 fills 60 percent of the sweep, which is
        // 162 degrees.
        Circular xAxis = circularGauge.axis(0).radius(100d).width(1d).fill((Fill) null);
        xAxis.scale().minimum(0d).maximum(100d);

        xAxis.ticks("{ interval: 1 }").minorTicks("{ interval: 1 }");
        xAxis.labels().enabled(false);
        xAxis.ticks().enabled(false);
        xAxis.minorTicks().enabled(false);

        // DecimalFormat "##.##" prints at most two decimals, so 33.3333 shows as 33.33 and 60.0 as
        // 60.
        circularGauge.label(0)
                .text("Carbohidratos: <span style=\"\">" + new DecimalFormat("##.##").format(totalCarbohydrates) + "</span>")
                .useHtml(true)
                .hAlign(HAlign.CENTER)
                .vAlign(VAlign.MIDDLE);

        // Label offsets 100, 80, 60, 40 and 20 percent line up with the radii of bars 0 to 4,
        // placing each label beside its ring.
        circularGauge.label(0)
                .anchor(Anchor.RIGHT_CENTER)
                .padding(0d, 10d, 0d, 0d)
                .height("8.5%")
                .offsetY("100.0%")
                .offsetX(0d);

        // Foreground bar for carbohydrates on the outer ring, drawn above its grey track by zIndex
        // 5 against 4.
        com.anychart.core.gauge.pointers.Bar bar0 = circularGauge.bar(0);
        bar0.dataIndex(0);
        bar0.radius(100d);
        bar0.width(17d);
        bar0.fill(new SolidFill("#64b5f6", 1d));
        bar0.stroke(null);
        bar0.zIndex(5d);
        // The track uses pointer index 100 so it is a separate bar from pointer 0; 101 to 104 do
        // the same for the inner rings.
        com.anychart.core.gauge.pointers.Bar bar100 = circularGauge.bar(100d);
        bar100.dataIndex(5d);
        bar100.radius(100d);
        bar100.width(17d);
        bar100.fill(new SolidFill("#F5F4F4", 1d));
        bar100.stroke("1 #e5e4e4");
        bar100.zIndex(4d);

        circularGauge.label(1)
                .text("Proteína: <span style=\"\">" + new DecimalFormat("##.##").format(totalProtein) + "</span>")
                .useHtml(true)
                .hAlign(HAlign.CENTER)
                .vAlign(VAlign.MIDDLE);

        circularGauge.label(1)
                .anchor(Anchor.RIGHT_CENTER)
                .padding(0d, 10d, 0d, 0d)
                .height("8.5%")
                .offsetY("80.0%")
                .offsetX(0d);

        // Protein ring at radius 80 with its own grey track at pointer 101.
        com.anychart.core.gauge.pointers.Bar bar1 = circularGauge.bar(1);
        bar1.dataIndex(1);
        bar1.radius(80d);
        bar1.width(17d);
        bar1.fill(new SolidFill("#1976d2", 1d));
        bar1.stroke(null);
        bar1.zIndex(5d);
        com.anychart.core.gauge.pointers.Bar bar101 = circularGauge.bar(101d);
        bar101.dataIndex(5d);
        bar101.radius(80d);
        bar101.width(17d);
        bar101.fill(new SolidFill("#F5F4F4", 1d));
        bar101.stroke("1 #e5e4e4");
        bar101.zIndex(4d);

        circularGauge.label(2)
                .text("Grasas: <span style=\"\">" + new DecimalFormat("##.##").format(totalFats) + "</span>")
                .useHtml(true)
                .hAlign(HAlign.CENTER)
                .vAlign(VAlign.MIDDLE);

        circularGauge.label(2)
                .anchor(Anchor.RIGHT_CENTER)
                .padding(0d, 10d, 0d, 0d)
                .height("8.5%")
                .offsetY("60.0%")
                .offsetX(0d);

        // Fats ring at radius 60 with its own grey track at pointer 102.
        com.anychart.core.gauge.pointers.Bar bar2 = circularGauge.bar(2);
        bar2.dataIndex(2);
        bar2.radius(60d);
        bar2.width(17d);
        bar2.fill(new SolidFill("#ef6c00", 1d));
        bar2.stroke(null);
        bar2.zIndex(5d);
        com.anychart.core.gauge.pointers.Bar bar102 = circularGauge.bar(102d);
        bar102.dataIndex(5d);
        bar102.radius(60d);
        bar102.width(17d);
        bar102.fill(new SolidFill("#F5F4F4", 1d));
        bar102.stroke("1 #e5e4e4");
        bar102.zIndex(4d);

        // Labels 3 and 4 hold a single space, and their bars and tracks are filled and stroked in
        // white.
        circularGauge.label(3)
                .text(" ")
                .useHtml(true)
                .hAlign(HAlign.CENTER)
                .vAlign(VAlign.MIDDLE);

        circularGauge.label(3)
                .anchor(Anchor.RIGHT_CENTER)
                .padding(0d, 10d, 0d, 0d)
                .height("8.5%")
                .offsetY("40.0%")
                .offsetX(0d);

        com.anychart.core.gauge.pointers.Bar bar3 = circularGauge.bar(3);
        bar3.dataIndex(3);
        bar3.radius(40d);
        bar3.width(17d);
        bar3.fill(new SolidFill("#fff", 1d));
        bar3.stroke(null);
        bar3.zIndex(5d);
        com.anychart.core.gauge.pointers.Bar bar103 = circularGauge.bar(103d);
        bar103.dataIndex(5d);
        bar103.radius(40d);
        bar103.width(17d);
        bar103.fill(new SolidFill("#fff", 1d));
        bar103.stroke("1 #fff");
        bar103.zIndex(4d);

        circularGauge.label(4)
                .text(" ")
                .useHtml(true)
                .hAlign(HAlign.CENTER)
                .vAlign(VAlign.MIDDLE);

        circularGauge.label(4)
                .anchor(Anchor.RIGHT_CENTER)
                .padding(0d, 10d, 0d, 0d)
                .height("8.5%")
                .offsetY("20.0%")
                .offsetX(0d);

        com.anychart.core.gauge.pointers.Bar bar4 = circularGauge.bar(4);
        bar4.dataIndex(4);
        bar4.radius(20d);
        bar4.width(17d);
        bar4.fill(new SolidFill("#fff", 1d));
        bar4.stroke(null);
        bar4.zIndex(5d);
        com.anychart.core.gauge.pointers.Bar bar104 = circularGauge.bar(104d);
        bar104.dataIndex(5d);
        bar104.radius(20d);
        bar104.width(17d);
        bar104.fill(new SolidFill("#fff", 1d));
        bar104.stroke("1 #fff");
        bar104.zIndex(4d);


        // This later margin call sets 10 on each side, after the 100 given in the chained call
        // above.
        circularGauge.margin(10d, 10d, 10d, 10d);

        // Attaches the configured gauge; updateCaloriesCircularProgressBar changes the same object
        // afterwards.
        anyChartView.setChart(circularGauge);


        return view;
    }

    /**
     * Fills the calorie ring with the day's share of the target, then either marks success or
     * sends fresh macro data to the gauge.
     */
    public void updateCaloriesCircularProgressBar(){

        int target = daysFoodLab.getTargetCalories();

        // The total is truncated to a whole number before the comparison and the percentage, so
        // 1999.9 counts as 1999.
        int total = (int) daysFood.getTotalCalories();

        // Example: 1500 of a 2000 target gives 75 percent, animated over 2500 milliseconds.
        caloriesCircularProgressBar.setProgressWithAnimation((float) (total * 100.0 / target), (long) 2500);

        // At or above the target, the ring turns to the success colour and the star shows; the
        // gauge data is sent again only on the other branch.
        if(total >= target){
            caloriesCircularProgressBar.setProgressBarColor(ContextCompat.getColor(getActivity(), R.color.progressBarSuccess));
            successStarImageView.setVisibility(View.VISIBLE);
        }else{
            caloriesCircularProgressBar.setProgressBarColor(ContextCompat.getColor(getActivity(), R.color.progressBarColour));
            successStarImageView.setVisibility(View.GONE);

            totalCarbohydrates = daysFood.getTotalCarbohydrates();
            totalProtein = daysFood.getTotalProtein();
            totalFats = daysFood.getTotalFats();

            // Same percentage steps as in onCreateView, again overwriting the three fields with
            // shares of their sum.
            double sum = (float) totalCarbohydrates + (float) totalProtein + (float) totalFats;

            totalCarbohydrates = (totalCarbohydrates / sum) * 100;
            totalProtein = (totalProtein / sum) * 100;
            totalFats = (totalFats / sum) * 100;

            int Carbohydrates = (int) Math.round(totalCarbohydrates);
            int Protein = (int) Math.round(totalProtein);
            int Fats = (int) Math.round(totalFats);

            String Carbohydrates1 = String.valueOf(Carbohydrates);
            String Protein1 = String.valueOf(Protein);
            String Fats1 = String.valueOf(Fats);

            Log.e("HomeFragment",""+Carbohydrates1);
            Log.e("HomeFragment",""+Protein1);
            Log.e("HomeFragment",""+Fats1);

            // The Handler is tied to the calling thread's looper and runs the block 500 ms later;
            // the block reads the int locals captured now and the percentage fields as they are
            // when it runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    List<DataEntry> data = new ArrayList<>();
                    data.add(new ValueDataEntry("A", Carbohydrates));
                    data.add(new ValueDataEntry("B", Protein));
                    data.add(new ValueDataEntry("C", Fats));
                    data.add(new ValueDataEntry("D", 1));
                    data.add(new ValueDataEntry("e", 1));
                    data.add(new ValueDataEntry("f", 100));
                    // The settings below repeat the gauge setup in onCreateView line for line, so
                    // a layout change has to be made in both places.
                    circularGauge.data(data);

                    circularGauge.fill("#fff").stroke(null).padding(0d, 0d, 0d, 0d).margin(100d, 100d, 100d, 100d);

                    circularGauge.startAngle(0d);
                    circularGauge.sweepAngle(270d);

                    Circular xAxis = circularGauge.axis(0).radius(100d).width(1d).fill((Fill) null);
                    xAxis.scale().minimum(0d).maximum(100d);

                    xAxis.ticks("{ interval: 1 }").minorTicks("{ interval: 1 }");
                    xAxis.labels().enabled(false);
                    xAxis.ticks().enabled(false);
                    xAxis.minorTicks().enabled(false);

                    // Label text is built from the unrounded percentage fields.
                    circularGauge.label(0)
                            .text("Carbohidratos: <span style=\"\">" + new DecimalFormat("##.##").format(totalCarbohydrates) + "</span>")
                            .useHtml(true)
                            .hAlign(HAlign.CENTER)
                            .vAlign(VAlign.MIDDLE);

                    circularGauge.label(0)
                            .anchor(Anchor.RIGHT_CENTER)
                            .padding(0d, 10d, 0d, 0d)
                            .height("8.5%")
                            .offsetY("100.0%")
                            .offsetX(0d);

                    com.anychart.core.gauge.pointers.Bar bar0 = circularGauge.bar(0);
                    bar0.dataIndex(0);
                    bar0.radius(100d);
                    bar0.width(17d);
                    bar0.fill(new SolidFill("#64b5f6", 1d));
                    bar0.stroke(null);
                    bar0.zIndex(5d);
                    com.anychart.core.gauge.pointers.Bar bar100 = circularGauge.bar(100d);
                    bar100.dataIndex(5d);
                    bar100.radius(100d);
                    bar100.width(17d);
                    bar100.fill(new SolidFill("#F5F4F4", 1d));
                    bar100.stroke("1 #e5e4e4");
                    bar100.zIndex(4d);

                    circularGauge.label(1)
                            .text("Proteína: <span style=\"\">" + new DecimalFormat("##.##").format(totalProtein) + "</span>")
                            .useHtml(true)
                            .hAlign(HAlign.CENTER)
                            .vAlign(VAlign.MIDDLE);

                    circularGauge.label(1)
                            .anchor(Anchor.RIGHT_CENTER)
                            .padding(0d, 10d, 0d, 0d)
                            .height("8.5%")
                            .offsetY("80.0%")
                            .offsetX(0d);

                    com.anychart.core.gauge.pointers.Bar bar1 = circularGauge.bar(1);
                    bar1.dataIndex(1);
                    bar1.radius(80d);
                    bar1.width(17d);
                    bar1.fill(new SolidFill("#1976d2", 1d));
                    bar1.stroke(null);
                    bar1.zIndex(5d);
                    com.anychart.core.gauge.pointers.Bar bar101 = circularGauge.bar(101d);
                    bar101.dataIndex(5d);
                    bar101.radius(80d);
                    bar101.width(17d);
                    bar101.fill(new SolidFill("#F5F4F4", 1d));
                    bar101.stroke("1 #e5e4e4");
                    bar101.zIndex(4d);

                    circularGauge.label(2)
                            .text("Grasas: <span style=\"\">" + new DecimalFormat("##.##").format(totalFats) + "</span>")
                            .useHtml(true)
                            .hAlign(HAlign.CENTER)
                            .vAlign(VAlign.MIDDLE);

                    circularGauge.label(2)
                            .anchor(Anchor.RIGHT_CENTER)
                            .padding(0d, 10d, 0d, 0d)
                            .height("8.5%")
                            .offsetY("60.0%")
                            .offsetX(0d);

                    com.anychart.core.gauge.pointers.Bar bar2 = circularGauge.bar(2);
                    bar2.dataIndex(2);
                    bar2.radius(60d);
                    bar2.width(17d);
                    bar2.fill(new SolidFill("#ef6c00", 1d));
                    bar2.stroke(null);
                    bar2.zIndex(5d);
                    com.anychart.core.gauge.pointers.Bar bar102 = circularGauge.bar(102d);
                    bar102.dataIndex(5d);
                    bar102.radius(60d);
                    bar102.width(17d);
                    bar102.fill(new SolidFill("#F5F4F4", 1d));
                    bar102.stroke("1 #e5e4e4");
                    bar102.zIndex(4d);

                    circularGauge.label(3)
                            .text(" ")
                            .useHtml(true)
                            .hAlign(HAlign.CENTER)
                            .vAlign(VAlign.MIDDLE);

                    circularGauge.label(3)
                            .anchor(Anchor.RIGHT_CENTER)
                            .padding(0d, 10d, 0d, 0d)
                            .height("8.5%")
                            .offsetY("40.0%")
                            .offsetX(0d);

                    com.anychart.core.gauge.pointers.Bar bar3 = circularGauge.bar(3);
                    bar3.dataIndex(3);
                    bar3.radius(40d);
                    bar3.width(17d);
                    bar3.fill(new SolidFill("#fff", 1d));
                    bar3.stroke(null);
                    bar3.zIndex(5d);
                    com.anychart.core.gauge.pointers.Bar bar103 = circularGauge.bar(103d);
                    bar103.dataIndex(5d);
                    bar103.radius(40d);
                    bar103.width(17d);
                    bar103.fill(new SolidFill("#fff", 1d));
                    bar103.stroke("1 #fff");
                    bar103.zIndex(4d);

                    circularGauge.label(4)
                            .text(" ")
                            .useHtml(true)
                            .hAlign(HAlign.CENTER)
                            .vAlign(VAlign.MIDDLE);

                    circularGauge.label(4)
                            .anchor(Anchor.RIGHT_CENTER)
                            .padding(0d, 10d, 0d, 0d)
                            .height("8.5%")
                            .offsetY("20.0%")
                            .offsetX(0d);

                    com.anychart.core.gauge.pointers.Bar bar4 = circularGauge.bar(4);
                    bar4.dataIndex(4);
                    bar4.radius(20d);
                    bar4.width(17d);
                    bar4.fill(new SolidFill("#fff", 1d));
                    bar4.stroke(null);
                    bar4.zIndex(5d);
                    com.anychart.core.gauge.pointers.Bar bar104 = circularGauge.bar(104d);
                    bar104.dataIndex(5d);
                    bar104.radius(20d);
                    bar104.width(17d);
                    bar104.fill(new SolidFill("#fff", 1d));
                    bar104.stroke("1 #fff");
                    bar104.zIndex(4d);


                    circularGauge.margin(10d, 10d, 10d, 10d);

                }
            }, 500);
        }
    }

    /**
     * Builds and shows the nutrient report for daysFood: it fills every total through
     * getReadableAmount, links the recommended-values toggle, and draws the macro pie.
     */
    public void showDailyReportDialog(){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.daily_report_dialog, null);

        TextView todaysCaloriesTotalTextView = dialogView.findViewById(R.id.todaysCaloriesTotalTextView);
        TextView todaysCarbTotalTextView = dialogView.findViewById(R.id.todaysCarbTotalTextView);
        TextView todaysProteinTotalTextView = dialogView.findViewById(R.id.todaysProteinTotalTextView);
        TextView drCaloriesTextView = dialogView.findViewById(R.id.drCaloriesTextView);
        TextView drCarbohydratesTextView = dialogView.findViewById(R.id.drCarbohydratesTextView);
        TextView drDietaryFibreTextView = dialogView.findViewById(R.id.drDietaryFibreTextView);
        TextView drProteinTextView = dialogView.findViewById(R.id.drProteinTextView);
        TextView drSugarTextView = dialogView.findViewById(R.id.drSugarTextView);
        TextView drFatsTextView = dialogView.findViewById(R.id.drFatsTextView);
        TextView drSaturatedFatTextView = dialogView.findViewById(R.id.drSaturatedFatTextView);
        TextView drSodiumTextView = dialogView.findViewById(R.id.drSodiumTextView);
        TextView drCholesterolTextView = dialogView.findViewById(R.id.drCholesterolTextView);
        TextView drMonounsaturatedFatTextView = dialogView.findViewById(R.id.drMonounsaturatedFatTextView);
        TextView drPolyunsaturatedFatTextView = dialogView.findViewById(R.id.drPolyunsaturatedFatTextView);
        TextView todaysFatTotalTextView = dialogView.findViewById(R.id.todaysFatTotalTextView);
        TextView showValuesTextView = dialogView.findViewById(R.id.showValuesTextView);


        // Calorie target from the lab; it is read again inside the toggle handler below.
        int target = daysFoodLab.getTargetCalories();

        macroPieChart = dialogView.findViewById(R.id.macroPieChart);

        String carbohydratesString = "";
        String proteinString = "";
        String fatsString = "";

        String calories;

        // Calories are truncated to an int before display, so 1234.8 shows as 1234.
        calories = String.valueOf((int) daysFood.getTotalCalories());
        todaysCaloriesTotalTextView.setText(calories + " of  " + target);

        double carbohydrates = daysFood.getTotalCarbohydrates();
        double protein = daysFood.getTotalProtein();
        double fats = daysFood.getTotalFats();

        // false selects grams; sodium and cholesterol below pass true for milligrams.
        carbohydratesString = getReadableAmount(carbohydrates, false);
        proteinString = getReadableAmount(protein, false);
        fatsString = getReadableAmount(fats, false);

        todaysCarbTotalTextView.setText("Carbohidratos: " + carbohydratesString );
        todaysProteinTotalTextView.setText("Proteína: " + proteinString);
        todaysFatTotalTextView.setText("Grasas: " + fatsString);



        double dietaryFibre = daysFood.getTotalDietaryFibre();
        double sugar = daysFood.getTotalSugar();

        double saturatedFat = daysFood.getTotalSaturatedFat();
        double polyunsaturatedFat = daysFood.getTotalPolyunsaturatedFat();
        double monounsaturatedFat = daysFood.getTotalMonounsaturatedFat();

        double sodium = daysFood.getTotalSodium();
        double cholesterol = daysFood.getTotalCholesterol();

        String dietaryFibreString = getReadableAmount(dietaryFibre, false);
        String sugarString = getReadableAmount(sugar, false);

        String saturatedFatString = getReadableAmount(saturatedFat, false);
        String polyunsaturatedFatString = getReadableAmount(polyunsaturatedFat, false);
        String monounsaturatedFatString = getReadableAmount(monounsaturatedFat, false);

        String sodiumString = getReadableAmount(sodium, true);
        String cholesterolString = getReadableAmount(cholesterol, true);

        drCaloriesTextView.setText(calories);
        drCarbohydratesTextView.setText(carbohydratesString);
        drDietaryFibreTextView.setText(dietaryFibreString);
        drProteinTextView.setText(proteinString);
        drFatsTextView.setText(fatsString);
        drSugarTextView.setText(sugarString);
        drSaturatedFatTextView.setText(saturatedFatString);
        drPolyunsaturatedFatTextView.setText(polyunsaturatedFatString);
        drMonounsaturatedFatTextView.setText(monounsaturatedFatString);
        drSodiumTextView.setText(sodiumString);
        drCholesterolTextView.setText(cholesterolString);

        // The link starts in the "not showing" state for each new dialog.
        isShowingRec = false;
        showValuesTextView.setPaintFlags(showValuesTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Final copies of the original texts let the anonymous listener put them back when the
        // recommended values are hidden.
        final String finalCalories = calories;
        final String finalCarbohydratesString = carbohydratesString;
        final String finalDietaryFibreString = dietaryFibreString;
        final String finalProteinString = proteinString;
        final String finalFatsString = fatsString;
        final String finalSaturatedFatString = saturatedFatString;
        final String finalCholesterolString = cholesterolString;
        final String finalSodiumString = sodiumString;
        showValuesTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap appends "/recommended" to seven fields; the next tap restores the
                // saved strings. Sugar and the mono- and polyunsaturated fat fields are written by
                // neither branch.
                if(isShowingRec == false) {
                    String currentCalories = drCaloriesTextView.getText().toString();
                    int totalCalories = daysFoodLab.getTargetCalories();
                    drCaloriesTextView.setText(currentCalories + "/" + totalCalories);

                    // Example with a 2000 target: 2000 / 6.66666 = 300.0003, truncated to 300g.
                    double currentCarbohydrates = daysFoodLab.getTargetCalories() / 6.66666;
                    currentCarbohydrates = (int) currentCarbohydrates;
                    String carb = drCarbohydratesTextView.getText().toString();
                    drCarbohydratesTextView.setText(carb + "/" + (int) currentCarbohydrates + "g");

                    // Example with a 2000 target: 2000 / 30.76923 is about 65.000002, truncated to
                    // 65g; fats below use the same divisor.
                    double currentProtein = daysFoodLab.getTargetCalories() / 30.76923;
                    currentProtein = (int) currentProtein;
                    String prot = drProteinTextView.getText().toString();
                    drProteinTextView.setText(prot + "/" + (int) currentProtein + "g");

                    double currentFats = daysFoodLab.getTargetCalories() / 30.76923;
                    currentFats = (int) currentFats;
                    String fat = drFatsTextView.getText().toString();
                    drFatsTextView.setText(fat + "/" + (int) currentFats + "g");

                    // getTargetCalories is assigned to an int above, so this is integer division
                    // before the double conversion: 2050 / 80 gives 25, not 25.625.
                    double currentDietaryFibre = daysFoodLab.getTargetCalories() / 80;
                    currentDietaryFibre = (int) currentDietaryFibre;
                    String fibra = drDietaryFibreTextView.getText().toString();
                    drDietaryFibreTextView.setText(fibra + "/" + (int) currentDietaryFibre + "g");

                    // Integer division again: a 2000 target gives 20g.
                    double currentSaturatedFat = daysFoodLab.getTargetCalories() / 100;
                    currentSaturatedFat = (int) currentSaturatedFat;
                    String grsa = drSaturatedFatTextView.getText().toString();
                    drSaturatedFatTextView.setText(grsa + "/" + (int) currentSaturatedFat + "g");

                    // Cholesterol and sodium use fixed values of 300 mg and 2400 mg, not the
                    // target.
                    double currentCholesterol = 300;
                    String chole = drCholesterolTextView.getText().toString();
                    drCholesterolTextView.setText(chole + "/" + (int) currentCholesterol + "mg");

                    double currentSodium = 2400;
                    String sodi = drSodiumTextView.getText().toString();
                    drSodiumTextView.setText(sodi + "/" + (int) currentSodium + "mg");
                    showValuesTextView.setText("Ocultar valores diarios recomendados");
                    isShowingRec = true;
                }else{


                    // Puts back the texts captured when the dialog was built, dropping the
                    // appended "/recommended" parts.
                    drCaloriesTextView.setText(finalCalories);
                    drCarbohydratesTextView.setText(finalCarbohydratesString);
                    drDietaryFibreTextView.setText(finalDietaryFibreString);


                    drProteinTextView.setText(finalProteinString);
                    drFatsTextView.setText(finalFatsString);

                    drSaturatedFatTextView.setText(finalSaturatedFatString);
                    drCholesterolTextView.setText(finalCholesterolString);

                    drSodiumTextView.setText(finalSodiumString);
                    showValuesTextView.setText("Mostrar valores diarios recomendados");
                    isShowingRec = false;
                }
            }
        });

        //pieChart
        setupPieChart();

        dialogBuilder.setView(dialogView);
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }
    /**
     * Turns the three macro percentages into pie slices with matching labels and fixed colours,
     * and shows the values as percentages.
     */
    private void setupPieChart() {
        List<PieEntry> pieEntries = new ArrayList<>();
        float[] perc = getPercentages();
        // perc has three values, and macroPieChartTotalsNames must have at least as many entries,
        // since it is read at the same index.
        for (int i = 0; i < perc.length; i++) {
            pieEntries.add(new PieEntry(perc[i], macroPieChartTotalsNames[i]));
        }
        //collect the entries with label name
        PieDataSet pieDataSet = new PieDataSet(pieEntries, "Estadísticas");
        //show the values as percentages
        pieDataSet.setValueFormatter(new PercentFormatter());
        //provide color list for each value
        List<Integer> colors = new ArrayList<>();
        // Colours apply to the slices in entry order: carbohydrates, protein, fats.
        colors.add(Color.argb(255, 63, 230, 150));
        colors.add(Color.argb(255, 27, 214, 249));
        colors.add(Color.argb(255, 255, 203, 153));
        //collecting the colors to dataset
        pieDataSet.setColors(colors);
        PieData pieData = new PieData(pieDataSet);
        pieData.setValueTextSize(12f);
        //add the data to pie chart
        macroPieChart.setData(pieData);
        macroPieChart.animateY(1000);
        Description description = new Description();
        description.setText("");
        macroPieChart.setDescription(description);

        // A hole radius of 0 with the transparent circle hidden draws a full pie instead of a
        // ring.
        macroPieChart.setHoleRadius(0f);
        macroPieChart.getLegend().setEnabled(false);
        macroPieChart.setEntryLabelColor(Color.BLACK);
        macroPieChart.setTransparentCircleAlpha(0);

        macroPieChart.invalidate();
    }

    /**
     * Returns the share of each macro in their combined grams, in the order carbohydrates,
     * protein, fats. Example: 150, 50 and 50 give 60, 20 and 20.
     */
    public float[] getPercentages(){
        float carbohydrate = (float)daysFood.getTotalCarbohydrates();
        float protein = (float) daysFood.getTotalProtein();
        float fat = (float) daysFood.getTotalFats();

        float total = carbohydrate+protein+fat;

        carbohydrate = carbohydrate / total * 100;
        protein = protein / total * 100;
        fat = fat / total * 100;

        float[] perc = {carbohydrate,protein,fat};
        return perc;
    }

    /**
     * Shows the day's water total against a fixed 2000 ml in the text; reset sets the total to
     * zero and submit adds the entered amount, then the dialog closes.
     */
    public void showWaterDialog(){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.water_dialog, null);
        dialogBuilder.setView(dialogView);

        final AlertDialog alertDialog = dialogBuilder.create();

        TextView waterSummaryTextView = dialogView.findViewById(R.id.waterSummaryTextView);
        // The 2000 ml figure is fixed in the text and not read from any setting.
        String currentWaterOverTotal =  "has consumido: " + String.valueOf(daysFood.getTotalWater()) + " de 2000ml.";
        waterSummaryTextView.setText(currentWaterOverTotal);

        final EditText waterQuantityEditText = dialogView.findViewById(R.id.waterQuantityEditText);

        Button addWaterSubmitButton = dialogView.findViewById(R.id.waterSubmitButton);

        TextView resetWaterTextView = dialogView.findViewById(R.id.resetWaterTextView);


        resetWaterTextView.setPaintFlags(resetWaterTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        resetWaterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                daysFood.setTotalWater(0);
                setWaterSuccessImage();
                Toast.makeText(getActivity(), "El total de agua de hoy se ha puesto a cero.", Toast.LENGTH_LONG).show();
                alertDialog.dismiss();
            }
        });

        addWaterSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String waterQuantity = waterQuantityEditText.getText().toString().trim();

                // An empty or blank entry only shows a toast and leaves the dialog open.
                if(waterQuantity.equals("")){
                    Toast.makeText(getActivity(), "No se ha introducido ningún valor. ¡Inténtalo de nuevo!", Toast.LENGTH_SHORT).show();
                }else{
                    // The entered millilitres are added to the stored total, so entering 250 twice
                    // gives 500.
                    daysFood.setTotalWater(daysFood.getTotalWater() + Integer.parseInt(waterQuantity));
                    setWaterSuccessImage();
                    Toast.makeText(getActivity(), "¡Agua añadida!", Toast.LENGTH_SHORT).show();
                    daysFood.getTotalWater();
                    alertDialog.dismiss();


                }

            }
        });

        alertDialog.show();
    }

    /**
     * Weight dialog: shows the BMI from the stored weight and height, lets the user pick kg or
     * pounds, and saves a new weight rounded to one decimal to both the day and the lab.
     */
    public void showWeightDialog(){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.weight_dialog, null);
        dialogBuilder.setView(dialogView);
        // Read once; below JELLY_BEAN the older setBackgroundDrawable is used, because
        // setBackground only exists from that API level on.
        int sdk = Build.VERSION.SDK_INT;
        final AlertDialog alertDialog = dialogBuilder.create();
        final EditText currentWeightEditText = dialogView.findViewById(R.id.currentWeightEditText);


        final TextView txkg = dialogView.findViewById(R.id.txkg);
        final TextView txtlg = dialogView.findViewById(R.id.txtlg);

        txkg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected unit gets white text on the selected background.
                txkg.setTextColor(Color.WHITE);
                txtlg.setTextColor(Color.BLACK);
                if(sdk < Build.VERSION_CODES.JELLY_BEAN){
                    txkg.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.button_bg_select));
                }else {
                    txkg.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_bg_select));
                }
                if(sdk < Build.VERSION_CODES.JELLY_BEAN){
                    txtlg.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.button_bg_unselect));
                }else{
                    txtlg.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_bg_unselect));
                }
                userweight = "kg";
            }
        });
        // Pound selection: the colours and backgrounds swap and userweight becomes "lgs".
        txtlg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                txkg.setTextColor(Color.BLACK);
                txtlg.setTextColor(Color.WHITE);
                if(sdk < Build.VERSION_CODES.JELLY_BEAN){
                    txkg.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.button_bg_unselect));
                } else {
                    txkg.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_bg_unselect));
                }
                if(sdk < Build.VERSION_CODES.JELLY_BEAN){
                    txtlg.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.button_bg_select));
                }else{
                    txtlg.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_bg_select));
                }
                userweight = "lgs";
            }
        });

        Button dialogCurrentWeightSubmitButton = dialogView.findViewById(R.id.currentWeightSubmitButton);

        TextView bmiResultTextView = dialogView.findViewById(R.id.bmiResultTextView);
        ImageView bmiChartImageView = dialogView.findViewById(R.id.bmiChartImageView);

        // The BMI uses the values stored before this dialog; a weight entered here is saved but
        // not shown as a BMI in this dialog.
        calculateBMI(bmiResultTextView,bmiChartImageView);

        // performClick runs the unit handler, so userweight is set before the submit button can
        // read it. A null stored type falls back to kg.
        if(daysFoodLab.getWeightType()==null){
            txkg.performClick();
        } else if (daysFoodLab.getWeightType().equals("kg")){
            txkg.performClick();
        } else {
            txtlg.performClick();
        }


        dialogCurrentWeightSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String newWeightString = currentWeightEditText.getText().toString().trim();

                // A blank entry shows a toast and leaves the dialog open.
                if(newWeightString.equals("")){
                    Toast.makeText(getActivity(), "Porfavor introduzca un valor.", Toast.LENGTH_LONG).show();
                }else{

                    double newWeightValue = 75;

                    try {

                        // NumberFormat.getInstance() follows the default locale when parsing. If
                        // parsing throws, nothing is saved and a value is asked for again.
                        NumberFormat f = NumberFormat.getInstance();
                        Number num = f.parse(newWeightString);

                        newWeightValue = num.doubleValue();
                    }catch(Exception e){
                        Toast.makeText(getActivity(), "Porfavor introduzca un valor.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    //round to one decimal
                    int decimalCount = 1;
                    // Rounds to one decimal: 72.46 becomes 724.6, rounds to 725, and gives 72.5.
                    int decimalValue = (int) Math.pow(10, decimalCount);
                    newWeightValue = (double)Math.round(newWeightValue * decimalValue) / decimalValue;

                    daysFood.setWeight(newWeightValue);


                    String popupMessage;

                    // A whole value prints without decimals (72.0 gives "72"); otherwise Locale.US
                    // forces a dot, which Double.parseDouble below needs.
                    if ((newWeightValue%1) ==0) {
                        popupMessage = Integer.toString((int) newWeightValue);
                    }else{
                        popupMessage = String.format(Locale.US,"%.1f", newWeightValue);
                    }


                    // userweight is "kg" or "lgs". Anything other than "kg" is stored as "lbs",
                    // which is the value calculateBMI checks for.
                    if(userweight.equals("kg")){
                        daysFoodLab.setWeightType("kg");
                    }else{
                        daysFoodLab.setWeightType("lbs");
                    }

                    // Parsing the text back gives the same one-decimal value that was stored on
                    // daysFood above.
                    double weight = Double.parseDouble(popupMessage);


                    // While daysFood was looked up for the current selectedDate, this is the same
                    // day object, and the lab's current weight is updated with it.
                    getDaysFoodModelObjectByDate(DaysFoodLab.selectedDate).setWeight(weight);
                    daysFoodLab.setCurrentWeight(weight);

                    // The keyboard is hidden before the dialog goes away.
                    closeKeyboard();
                    alertDialog.dismiss();
                }



            }
        });

        alertDialog.show();

    }

    /**
     * toggleSoftInput flips the keyboard state, so the result depends on whether the keyboard is
     * showing when this runs.
     */
    public void openKeyboard(){
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }


    /**
     * Same toggle call with HIDE_IMPLICIT_ONLY, which is used after a weight is submitted.
     */
    public void closeKeyboard(){
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.home_fragment, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Share builds a plain-text daily summary and sends it through a chooser; the daily report
     * item opens the report dialog. Every item id returns true, so no other handler sees the
     * selection.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId() == R.id.homeFragmentShare){
            // With no foods logged, only a toast is shown and nothing is shared.
            if(daysFood.getUserFoods().isEmpty()){
                Toast.makeText(getActivity(), "¡Aún no se han añadido alimentos!", Toast.LENGTH_SHORT).show();
            }else {

                List<FoodModel> userFoods = daysFood.getUserFoods();
                String dailySummary = "";

                dailySummary += "calorías: ";
                dailySummary += (int) daysFood.getTotalCalories();
                dailySummary += "\nAgua consumida: " + daysFood.getTotalWater() + "ml";
                // The weight is truncated to an int and followed by the stored weight type, so
                // 72.5 kg appears as "72kg".
                dailySummary += "\nPeso: " + (int) daysFood.getWeight() + daysFoodLab.getWeightType();

                // One pass per meal in the order Desayuno, Almuerza, Cena, Bocadillo; mealCount
                // makes the meal heading appear once, before that meal's first food, and a meal
                // with no foods gets no heading.
                int mealCount = 0;

                for (int i = 0; i < userFoods.size(); i++) {

                    if (daysFood.getUserFoods().get(i).getWhichMeal().equals("Desayuno")) {
                        if (mealCount == 0) {
                            dailySummary += "\n\nDesayuno";
                        }
                        dailySummary += "\n";
                        dailySummary += userFoods.get(i).getFoodName() + " - " + userFoods.get(i).getQuantity();
                        mealCount++;
                    }
                }

                mealCount = 0;

                for (int i = 0; i < userFoods.size(); i++) {

                    if (daysFood.getUserFoods().get(i).getWhichMeal().equals("Almuerza")) {
                        if (mealCount == 0) {
                            dailySummary += "\n\nAlmuerza";
                        }
                        dailySummary += "\n";
                        dailySummary += userFoods.get(i).getFoodName() + " - " + userFoods.get(i).getQuantity();
                        mealCount++;
                    }
                }

                mealCount = 0;

                for (int i = 0; i < userFoods.size(); i++) {

                    if (daysFood.getUserFoods().get(i).getWhichMeal().equals("Cena")) {
                        if (mealCount == 0) {
                            dailySummary += "\n\nCena";
                        }
                        dailySummary += "\n";
                        dailySummary += userFoods.get(i).getFoodName() + " - " + userFoods.get(i).getQuantity();
                        mealCount++;
                    }
                }

                mealCount = 0;

                for (int i = 0; i < userFoods.size(); i++) {

                    if (daysFood.getUserFoods().get(i).getWhichMeal().equals("Bocadillo")) {
                        if (mealCount == 0) {
                            dailySummary += "\n\nBocadillo";
                        }
                        dailySummary += "\n";
                        dailySummary += userFoods.get(i).getFoodName() + " - " + userFoods.get(i).getQuantity();
                        mealCount++;
                    }
                }

                //daily stats:

                double carbohydrates = daysFood.getTotalCarbohydrates();
                double dietaryFibre = daysFood.getTotalDietaryFibre();
                double sugar = daysFood.getTotalSugar();

                double saturatedFat = daysFood.getTotalSaturatedFat();
                double polyunsaturatedFat = daysFood.getTotalPolyunsaturatedFat();
                double monounsaturatedFat = daysFood.getTotalMonounsaturatedFat();

                double sodium = daysFood.getTotalSodium();
                double cholesterol = daysFood.getTotalCholesterol();

                // roundToOneDecimal gives the same strings as the report dialog, with grams for
                // most values and milligrams for sodium and cholesterol.
                String readableCarbohydrates = roundToOneDecimal(carbohydrates, false);
                String readableDietaryFibre = roundToOneDecimal(dietaryFibre, false);
                String readableSugar = roundToOneDecimal(sugar, false);

                String readableSaturatedFat = roundToOneDecimal(saturatedFat, false);
                String readablePolyunsaturatedFat = roundToOneDecimal(polyunsaturatedFat, false);
                String readableMonounsaturatedFat = roundToOneDecimal(monounsaturatedFat, false);

                String readableSodium = roundToOneDecimal(sodium, true);
                String readableCholesterol = roundToOneDecimal(cholesterol, true);

                double protein = daysFood.getTotalProtein();
                double fats = daysFood.getTotalFats();

                String readableProtein = roundToOneDecimal(protein, false);
                String readableFats = roundToOneDecimal(fats, false);

                dailySummary += "\n\n\nNutritional Statistics";
                dailySummary += "\n\nCalories: " + (int) daysFood.getTotalCalories();
                dailySummary += "\n\nCarbohydrates: " + readableCarbohydrates;
                dailySummary += "\nDietary fibre: " + readableDietaryFibre;
                dailySummary += "\nSugar: " + readableSugar;

                dailySummary += "\n\nProtein: " + readableProtein;
                dailySummary += "\n\nFats: " + readableFats;
                dailySummary += "\nSaturated fat: " + readableSaturatedFat;
                dailySummary += "\nMonounsaturated fat: " + readableMonounsaturatedFat;
                dailySummary += "\nPolyunsaturated fat: " + readablePolyunsaturatedFat;

                dailySummary += "\n\nSodium: " + readableSodium;
                dailySummary += "\nCholesterol: " + readableCholesterol;

                String textMessage = "¡Mira mi informe diario en Meal Tracker!\n\n" + dailySummary;


                // ACTION_SEND with EXTRA_TEXT and type text/plain hands the summary to any app
                // that accepts shared text.
                Intent shareIntent = new Intent();
                // The chooser lets the user pick the target app each time.
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, textMessage);
                shareIntent.setType("text/plain");
                startActivity(Intent.createChooser(shareIntent, "Comparte tu informe diario"));
            }
            return true;
        }else if (item.getItemId() == R.id.homeFragmentDailyReport){
            showDailyReportDialog();
        }


        return true;


    }

    /**
     * Returns the first stored day whose calendar day and year match the given date in the default
     * time zone, ignoring the time of day; it returns null when none matches.
     */
    public DaysFoodModel getDaysFoodModelObjectByDate(Date date){

        Calendar date1 = Calendar.getInstance();
        date1.setTime(date);

        List<DaysFoodModel> listOfDaysFood = daysFoodLab.getDaysFoodList();

        for(DaysFoodModel currentDaysFood : listOfDaysFood){

            Date currentDate = currentDaysFood.getDate();

            Calendar date2 = Calendar.getInstance();
            date2.setTime(currentDate);

            // DAY_OF_YEAR together with YEAR identifies a calendar day, so two times on the same
            // day match whatever their hours.
            boolean sameDay = date1.get(Calendar.DAY_OF_YEAR) == date2.get(Calendar.DAY_OF_YEAR) &&
                    date1.get(Calendar.YEAR) == date2.get(Calendar.YEAR);
            if(sameDay){
                return currentDaysFood;
            }

        }

        return null;
    }

    /**
     * Redraws everything for the selected day: date label, arrows, calorie total and ring, then
     * the four meal lists with their totals, adapters, listeners and heights.
     */
    public void refreshAllData(){
        //set date text view to display selected date

        String determineDay = testSelectedDate(DaysFoodLab.selectedDate);

        if(determineDay.equals("Hoy dia")){
            dateTextView.setText("Hoy dia");
        }else if(determineDay.equals("ayer")){
            dateTextView.setText("ayer");
        }else if(determineDay.equals("Other")){
            // Days other than today and yesterday show as weekday, day and month abbreviation in
            // US English.
            SimpleDateFormat format = new SimpleDateFormat("EEE, d MMM", Locale.US);
            Calendar c1 = Calendar.getInstance();
            c1.setTime(DaysFoodLab.selectedDate);

            dateTextView.setText(format.format(c1.getTime()));
        }

        setLeftAndRightVisibility();
        // The calorie total and ring come from daysFood, while the food lists below come from a
        // fresh lookup for selectedDate; both are the same day object while daysFood matches the
        // selected date.
        int amount = (int) daysFood.getTotalCalories();
        String total = amount + " cals";
        totalCaloriesTextView.setText(total);
        updateCaloriesCircularProgressBar();
        setWaterSuccessImage();

        fullList =  getDaysFoodModelObjectByDate(DaysFoodLab.selectedDate).getUserFoods();

        //Breakfast section
        breakfastList = new ArrayList<>();

        // Each meal total adds the foods' integer calories; a food whose whichMeal matches none of
        // the four keys appears in no list, though the day totals on daysFood still include it.
        int breakfastTotal = 0;

        for(FoodModel food : fullList){

            if(food.getWhichMeal().equals("Desayuno")){

                breakfastList.add(food);
                breakfastTotal += food.getCaloriesInt();

            }

        }
        String breakfastTotalTextViewString = Integer.toString(breakfastTotal);
        breakfastTotalTextView.setText(breakfastTotalTextViewString);
        //Lunch section
        lunchList = new ArrayList<>();

        int lunchTotal = 0;

        for(FoodModel food : fullList){

            if(food.getWhichMeal().equals("Almuerza")){

                lunchList.add(food);
                lunchTotal += food.getCaloriesInt();

            }

        }
        String lunchTotalTextViewString = Integer.toString(lunchTotal);
        lunchTotalTextView.setText(lunchTotalTextViewString);
        //Dinner section
        dinnerList = new ArrayList<>();

        int dinnerTotal = 0;

        for(FoodModel food : fullList){

            if(food.getWhichMeal().equals("Cena")){

                dinnerList.add(food);
                dinnerTotal += food.getCaloriesInt();

            }

        }
        String dinnerTotalTextViewString = Integer.toString(dinnerTotal);
        dinnerTotalTextView.setText(dinnerTotalTextViewString);

        //Snack section
        snackList = new ArrayList<>();

        int snackTotal = 0;

        for(FoodModel food : fullList){

            if(food.getWhichMeal().equals("Bocadillo")){

                snackList.add(food);
                snackTotal += food.getCaloriesInt();

            }

        }
        String snackTotalTextViewString = Integer.toString(snackTotal);
        snackTotalTextView.setText(snackTotalTextViewString);
        // A new adapter for every refresh; the listeners set below replace the ones from the
        // previous call.
        breakfastFoodsAdapter = new BreakfastFoodsAdapter(getActivity(), breakfastList);

        breakfastListView.setAdapter(breakfastFoodsAdapter);

        breakfastFoodsAdapter.notifyDataSetChanged();

        // A tap stores the food's previous quantity and the food itself as the item being edited,
        // looks up its catalog row by name, and starts AddFoodActivity with that row as Gson JSON
        // in the "myjson" extra.
        breakfastListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                methods.showInter(new InterAdListener() {
                    @Override
                    public void onClick() {

                        // position is the row index in breakfastList, the list this adapter was
                        // built from.
                        String foodName = breakfastList.get(position).getFoodName();

                        setPreviousQuantity(breakfastList.get(position).getQuantity());
                        foodBeingEdited = breakfastList.get(position);
                        isEditing = true;

                        // double quotes inside the name are escaped for the SQL literal
                        String query = "SELECT * FROM food_table WHERE food_name =" + "\"" +  foodName.replace("\"", "\"\"") + "\"";
                        // The breakfast query wraps the name in double quotes, while the lunch,
                        // dinner and snack queries use single quotes; each doubles only its own
                        // quote character.
                        FoodModel currentFoodModelObject = getFoodModelObject(query);

                        Gson gson = new Gson();
                        String myJson = gson.toJson(currentFoodModelObject);
                        // Create intent.
                        Intent intent = new Intent(getActivity(), AddFoodActivity.class);
                        // Set Json value to put.
                        intent.putExtra("myjson", myJson);
                        // Start edit food detail activity.
                        startActivity(intent);
                    }
                });

            }
        });


        // Returning true consumes the long press, so the plain tap handler does not also fire.
        breakfastListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {

                promptDeleteItem(breakfastList.get(position));
                return true;
            }
        });

        lunchFoodsAdapter = new LunchFoodsAdapter(getActivity(), lunchList);

        lunchListView.setAdapter(lunchFoodsAdapter);

        lunchFoodsAdapter.notifyDataSetChanged();

        lunchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                methods.showInter(new InterAdListener() {
                    @Override
                    public void onClick() {

                        String foodName = lunchList.get(position).getFoodName();

                        setPreviousQuantity(lunchList.get(position).getQuantity());
                        foodBeingEdited = lunchList.get(position);
                        isEditing = true;

                        // single quotes inside the name are escaped for the SQL literal
                        String query = "SELECT * FROM food_table WHERE food_name ='" + foodName.replace("'", "''") + "'";
                        FoodModel currentFoodModelObject = getFoodModelObject(query);

                        Gson gson = new Gson();
                        String myJson = gson.toJson(currentFoodModelObject);
                        // Create intent.
                        Intent intent = new Intent(getActivity(), AddFoodActivity.class);
                        // Set Json value to put.
                        intent.putExtra("myjson", myJson);
                        // Start edit food detail activity.
                        startActivity(intent);

                    }
                });

            }
        });


        lunchListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {

                promptDeleteItem(lunchList.get(position));
                return true;
            }
        });


        dinnerFoodsAdapter = new DinnerFoodsAdapter(getActivity(), dinnerList);

        dinnerListView.setAdapter(dinnerFoodsAdapter);

        dinnerFoodsAdapter.notifyDataSetChanged();

        dinnerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                methods.showInter(new InterAdListener() {
                    @Override
                    public void onClick() {

                        String foodName = dinnerList.get(position).getFoodName();

                        setPreviousQuantity(dinnerList.get(position).getQuantity());
                        foodBeingEdited = dinnerList.get(position);
                        isEditing = true;

                        String query = "SELECT * FROM food_table WHERE food_name ='" + foodName.replace("'", "''") + "'";
                        FoodModel currentFoodModelObject = getFoodModelObject(query);

                        Gson gson = new Gson();
                        String myJson = gson.toJson(currentFoodModelObject);
                        // Create intent.
                        Intent intent = new Intent(getActivity(), AddFoodActivity.class);
                        // Set Json value to put.
                        intent.putExtra("myjson", myJson);
                        // Start edit food detail activity.
                        startActivity(intent);

                    }
                });

            }
        });


        dinnerListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {

                promptDeleteItem(dinnerList.get(position));
                return true;
            }
        });

        snackFoodsAdapter = new SnackFoodsAdapter(getActivity(), snackList);

        snackListView.setAdapter(snackFoodsAdapter);

        snackFoodsAdapter.notifyDataSetChanged();

        snackListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                methods.showInter(new InterAdListener() {
                    @Override
                    public void onClick() {

                        String foodName = snackList.get(position).getFoodName();

                        setPreviousQuantity(snackList.get(position).getQuantity());
                        foodBeingEdited = snackList.get(position);
                        isEditing = true;

                        String query = "SELECT * FROM food_table WHERE food_name ='" + foodName.replace("'", "''") + "'";
                        FoodModel currentFoodModelObject = getFoodModelObject(query);

                        Gson gson = new Gson();
                        String myJson = gson.toJson(currentFoodModelObject);
                        // Create intent.
                        Intent intent = new Intent(getActivity(), AddFoodActivity.class);
                        // Set Json value to put.
                        intent.putExtra("myjson", myJson);
                        // Start edit food detail activity.
                        startActivity(intent);

                    }
                });

            }
        });


        snackListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {

                promptDeleteItem(snackList.get(position));
                return true;
            }
        });

        // Runs after every adapter is set, because the heights are measured from each adapter's
        // rows.
        justifyListViewHeightBasedOnChildren(breakfastListView);
        justifyListViewHeightBasedOnChildren(lunchListView);
        justifyListViewHeightBasedOnChildren(dinnerListView);
        justifyListViewHeightBasedOnChildren(snackListView);
    }

    /**
     * INVISIBLE, unlike GONE, keeps the hidden arrow's space in the layout.
     */
    public void setLeftAndRightVisibility(){

        if(isLeftPossible()){
            leftImageView.setVisibility(View.VISIBLE);
        }else{
            leftImageView.setVisibility(View.INVISIBLE);
        }

        if(isRightPossible()){
            rightImageView.setVisibility(View.VISIBLE);
        }else{
            rightImageView.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isLeftPossible(){
        // 86400000 ms is 24 × 60 × 60 × 1000, one day; the arrow shows only if a stored day exists
        // on that calendar day.
        Date newDate = new Date(DaysFoodLab.selectedDate.getTime() - 86400000L);
        return doesDayExist(newDate);
    }

    public boolean isRightPossible(){
        Date newDate = new Date(DaysFoodLab.selectedDate.getTime() + 86400000L);
        return doesDayExist(newDate);
    }

    /**
     * Uses the same day-and-year match as getDaysFoodModelObjectByDate but scans the whole list
     * and returns true if any day matches; an empty list gives false.
     */
    public boolean doesDayExist(Date dateToCheck){

        Calendar date1 = Calendar.getInstance();
        date1.setTime(dateToCheck);

        List<DaysFoodModel> listOfDaysFood = daysFoodLab.getDaysFoodList();

        boolean toReturn = false;

        for(DaysFoodModel currentDaysFood : listOfDaysFood){

            Date currentDate = currentDaysFood.getDate();

            Calendar date2 = Calendar.getInstance();
            date2.setTime(currentDate);

            boolean sameDay = date1.get(Calendar.DAY_OF_YEAR) == date2.get(Calendar.DAY_OF_YEAR) &&
                    date1.get(Calendar.YEAR) == date2.get(Calendar.YEAR);
            if(sameDay){
                toReturn = true;
            }

        }

        return toReturn;
    }

    public void selectedDateMinusOne(){
        // selectedDate is static on DaysFoodLab, so any code reading it sees the new date; the
        // caller then has to look up daysFood again.
        DaysFoodLab.selectedDate  = new Date(DaysFoodLab.selectedDate.getTime() - 86400000L);
    }

    public void selectedDatePlusOne(){
       DaysFoodLab.selectedDate  = new Date(DaysFoodLab.selectedDate.getTime() + 86400000L);
    }

    /**
     * Returns "Hoy dia" for today, "ayer" for the day 24 hours before now, and "Other" for any
     * other day, each compared by calendar day and year.
     */
    public String testSelectedDate(Date dt){

        Calendar selDate = Calendar.getInstance();
        selDate.setTime(dt);

        Date currentDate = new Date();

        Calendar date1 = Calendar.getInstance();
        date1.setTime(currentDate);

        boolean today = selDate.get(Calendar.DAY_OF_YEAR) == date1.get(Calendar.DAY_OF_YEAR) &&
                selDate.get(Calendar.YEAR) == date1.get(Calendar.YEAR);

        if(today){
            return "Hoy dia";
        }

        // Yesterday is taken as the calendar day of the current time minus 24 hours.
        Date yesterdaysDate = new Date(currentDate.getTime() - 86400000L);

        Calendar date2 = Calendar.getInstance();
        date2.setTime(yesterdaysDate);

        boolean yesterday = selDate.get(Calendar.DAY_OF_YEAR) == date2.get(Calendar.DAY_OF_YEAR) &&
                selDate.get(Calendar.YEAR) == date2.get(Calendar.YEAR);

        if(yesterday){
            return "ayer";
        }

        return "Other";


    }


    /**
     * Whether to show decimals is decided from the value rounded to one decimal. Examples: 12.0
     * gives "12g", 12.96 gives "13g" and 12.34 gives "12.3g". isSodium switches the unit to mg and
     * is also passed for cholesterol. %.1f uses the default locale's decimal separator.
     */
    public String getReadableAmount(double theAmount, boolean isSodium){

        String translatedAmount = "";
        int decimalCount = 1;
        int decimalValue = (int) Math.pow(10, decimalCount);
        double roundedAmount = (double)Math.round(theAmount * decimalValue) / decimalValue;
        if(isSodium == false) {
            if ((roundedAmount%1) ==0) {
                translatedAmount = Integer.toString((int) roundedAmount) + "g";
            }else{
                // The integer-or-decimal choice comes from roundedAmount, while %.1f formats
                // theAmount itself; 0.04 rounds to 0.0 and prints as "0g".
                translatedAmount = String.format("%.1f", theAmount) + "g";
            }
        }else{
            if ((roundedAmount%1) ==0) {
                translatedAmount = Integer.toString((int) roundedAmount) + "mg";
            }else{
                translatedAmount = String.format("%.1f", theAmount) + "mg";
            }
        }


        return translatedAmount;

    }

    /**
     * Sets the ListView's height to the sum of its measured rows plus the dividers between them,
     * so it is tall enough for all its rows. Example: three 120 px rows with 2 px dividers give
     * 360 + 2 × 2 = 364 px.
     */
    public static void justifyListViewHeightBasedOnChildren (ListView listView) {

        ListAdapter adapter = listView.getAdapter();

        // Nothing is measured or changed if no adapter has been set.
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            // UNSPECIFIED in both directions lets each row report its natural height.
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams par = listView.getLayoutParams();
        par.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(par);
        listView.requestLayout();
    }

    public void setWaterSuccessImage(){
    }

    /**
     * Computes BMI as kilograms divided by the square of metres, rounds it to one decimal, then
     * picks a category image and writes the value.
     */
    public void calculateBMI(final TextView txtOutput, ImageView imgOutput){

        double wgt;
        double hgt;

        // Pounds convert to kilograms by dividing by 2.2046, so 154 lbs gives 69.9 kg. Any other
        // type, or none stored yet, is taken as kilograms.
        if ("lbs".equals(daysFoodLab.getWeightType())) {
            wgt = daysFood.getWeight() / 2.2046;
        }else {
            wgt = daysFood.getWeight();
        }

        if("ft".equals(daysFoodLab.getHeightType())){

            // With "ft" the height is taken as total inches and converted at 0.0254 m per inch, so
            // 69 inches gives 1.7526 m; any other type uses getCurrentHeight as metres as it is.
            double meters = daysFoodLab.getCurrentHeightTotalInches();

            meters = meters * 0.0254;

            hgt = meters;

        }else {
            hgt = daysFoodLab.getCurrentHeight();
        }

        // Example: 70 kg at 1.75 m gives 70 / 3.0625 = 22.86, rounded to 22.9.
        double val = wgt / (hgt*hgt);

        double newWeightValue = val;
        //round to one decimal
        int decimalCount = 1;
        int decimalValue = (int) Math.pow(10, decimalCount);
        newWeightValue = (double)Math.round(newWeightValue * decimalValue) / decimalValue;


        String popupMessage;

        if ((newWeightValue%1) ==0) {
            popupMessage = Integer.toString((int) newWeightValue);
        }else{
            // String.format here uses the default locale, unlike the weight dialog, which forces
            // Locale.US.
            popupMessage = String.format("%.1f", newWeightValue);
        }

        // The thresholds test the rounded value, so a raw 24.96 becomes 25.0 and falls into the
        // overweight band, and 18.45 rounds to 18.5 and counts as normal.
        if (newWeightValue < 18.5){
            imgOutput.setImageResource(R.drawable.bmiunderweight);
        } else if  (newWeightValue <= 24.9){
            imgOutput.setImageResource(R.drawable.bminormal);
        }else if  (newWeightValue <= 29.9){
            imgOutput.setImageResource(R.drawable.bmioverweight);
        }else{
            imgOutput.setImageResource(R.drawable.bmiobese);
        }
        txtOutput.setText("Su Índice de Masa Corporal es " + popupMessage);

    }

    /**
     * Delegates straight to getReadableAmount, so the share text and the report dialog format
     * numbers the same way.
     */
    public String roundToOneDecimal(double theAmount, boolean isSodium){
        return getReadableAmount(theAmount, isSodium);
    }

    /**
     * Swaps the given fragment into frame_container and adds the step to the back stack, so Back
     * returns to the previous screen; commit schedules the change rather than running it at once.
     */
    public void loadFragment(Fragment fragment) {
        // load fragment
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();

    }

    /**
     * Reads only the first row of the query; the query must match at least one row. Column 0 is
     * not read: columns 1 and 13 to 16 are read as strings and 2 to 12 as doubles, in the order
     * the FoodModel constructor takes them.
     */
    public FoodModel getFoodModelObject(String query){

        Cursor data = mDatabaseHelper.getData(query);
        data.moveToNext();
        FoodModel foodModel = new FoodModel(data.getString(1), data.getDouble(2),
                data.getDouble(3), data.getDouble(4),
                data.getDouble(5), data.getDouble(6),
                data.getDouble(7), data.getDouble(8),
                data.getDouble(9), data.getDouble(10),
                data.getDouble(11), data.getDouble(12),
                data.getString(13), data.getString(14),
                data.getString(15), data.getString(16));
        // The cursor is closed once the values have been copied into the new FoodModel.
        data.close();
        return foodModel;

    }

    /**
     * Asks before deleting; Yes takes the food's nutrients off the day totals, removes it from the
     * day's foods and redraws the screen, while No does nothing.
     */
    public void promptDeleteItem(final FoodModel foodModel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Retire la comida");
        builder.setMessage("¿Quieres eliminar este alimento?");
        builder.setIcon(android.R.drawable.ic_dialog_alert);

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                // The totals are reduced before the food is removed, and refreshAllData runs last
                // so the lists and the ring see both changes.
                minusFromDayTotals(foodModel);
                // List.remove(Object) drops the first entry equal to foodModel, which comes from a
                // meal list built from this same food list.
                daysFood.getUserFoods().remove(foodModel);
                refreshAllData();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                //nothing
            }
        });

        builder.show();

    }

    /**
     * Subtracts one food's values from eleven day totals; calories use the food's integer
     * calories. Water and weight are left unchanged.
     */
    public void minusFromDayTotals(FoodModel foodModel){

        //Current day
        double cal = foodModel.getCaloriesInt();
        double carb = foodModel.getCarbohydrates();
        double dietaryFibre = foodModel.getDietaryFibre();
        double sugar = foodModel.getSugar();

        double protein = foodModel.getProtein();
        double fat = foodModel.getFats();
        double saturatedFat = foodModel.getSaturatedFat();
        double monounsaturatedFat = foodModel.getMonounsaturatedFat();
        double polyunsaturatedFat = foodModel.getPolyunsaturatedFat();


        double sodium = foodModel.getSodium();
        double cholesterol = foodModel.getCholesterol();

        daysFood.setTotalCalories(daysFood.getTotalCalories() - cal);
        daysFood.setTotalCarbohydrates(daysFood.getTotalCarbohydrates() - carb);
        daysFood.setTotalProtein(daysFood.getTotalProtein() - protein);
        daysFood.setTotalFats(daysFood.getTotalFats() - fat);
        daysFood.setTotalDietaryFibre(daysFood.getTotalDietaryFibre() - dietaryFibre);
        daysFood.setTotalSugar(daysFood.getTotalSugar() - sugar);
        daysFood.setTotalSaturatedFat(daysFood.getTotalSaturatedFat() - saturatedFat);
        daysFood.setTotalPolyunsaturatedFat(daysFood.getTotalPolyunsaturatedFat() - polyunsaturatedFat);
        daysFood.setTotalMonounsaturatedFat(daysFood.getTotalMonounsaturatedFat() - monounsaturatedFat);
        daysFood.setTotalSodium(daysFood.getTotalSodium() - sodium);
        daysFood.setTotalCholesterol(daysFood.getTotalCholesterol() - cholesterol);


    }

    /**
     * Splits a quantity text into number and unit. "150g" gives "150" as grams and "250ml" gives
     * "250", also stored as grams. The "g" test runs first, so any text containing a g takes that
     * branch. "fl" has to be tested before "oz": for "12 fl oz" the fl branch cuts before the
     * space ahead of "f" and gives "12", while the oz branch would give "12 fl". Text matching no
     * unit leaves the previous values as they were.
     */
    public void setPreviousQuantity(String quantity){

        if(quantity.contains("g")){
            previousQuantityGString =  quantity.substring(0, quantity.indexOf("g"));
            previousQuantityType = "g";
        }else if(quantity.contains("fl")){
            previousQuantityOZString = quantity.substring(0, quantity.indexOf("f")-1);
            previousQuantityType = "oz";
        }else if(quantity.contains("oz")) {
            // The -1 drops the space before the unit: "8 oz" gives "8", while "8oz" gives an empty
            // string.
            previousQuantityOZString = quantity.substring(0, quantity.indexOf("o")-1);
            previousQuantityType = "oz";
        }else if(quantity.contains("ml")){
            previousQuantityGString = quantity.substring(0, quantity.indexOf("m"));
            previousQuantityType = "g";
        }

    }



    @Override
    public void onResume() {
        super.onResume();

        if(checkIfNewDay() == true){

            // The ring colours are set back to the defaults, since the previous day may have left
            // the success colour on.
            caloriesCircularProgressBar.setProgressBarColor(ContextCompat.getColor(getActivity(), R.color.progressBarColour));
            caloriesCircularProgressBar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.backgroundProgressBarColour));
            isEditing = false;
            previousQuantityGString = "";
            previousQuantityOZString = "";
            previousQuantityType = "";
            specificMeal = "None";
            daysFoodLab = DaysFoodLab.get(getActivity());
            // checkIfNewDay can change selectedDate and add days, so the lab and the day are
            // looked up again before the refresh.
            daysFood = getDaysFoodModelObjectByDate(DaysFoodLab.selectedDate);
            mDatabaseHelper = new DatabaseHelper(getActivity());
            refreshAllData();
        }

    }

    /**
     * Compares the day-of-year and year of the last run stored under "LastRun", which defaults to 0
     * when it was never saved. On a new day it selects today, saves the current time, adds an
     * empty day for each missing day between the last run and today, then adds today. Example:
     * last run Monday, opened Thursday adds Tuesday, Wednesday and then Thursday. Each new day
     * starts with the lab's current weight.
     */
    public boolean checkIfNewDay(){
        return mainActivity.checkIfNewDay();
    }

    @Override
    public void onClickArcMenu(ArcMenu arcMenu, int index) {
        switch (index){
            case 0:
                showWaterDialog();
                break;
            case 1:
                // Index 1 opens a CustomDialogClass on the host activity.
                CustomDialogClass cc = new CustomDialogClass(mainActivity);
                cc.show();
                break;
            case 2:
                showWeightDialog();
                break;
        }
    }

    /**
     * Assigned in onCreateView before its click listener is set.
     */
    private ImageView ivSettimg;
}
