/*
 * Shows one food's nutrition scaled to a typed amount and records it as a meal entry for the
 * selected day. The food arrives as JSON in the launching intent. Each change to the grams or
 * ounces field converts the amount to grams and rescales every nutrient through the two populate
 * methods, which also leave the scaled values in fields. saveEntry then reads those fields. In add
 * mode it appends a new entry and adds to the day's totals; in edit mode, selected through
 * HomeFragment's static state, it swaps the old entry's values out of the totals and overwrites
 * that entry. Both paths start MainActivity from the interstitial callback.
 */
package com.bribedor.alimentos.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bribedor.alimentos.R;
import com.bribedor.alimentos.fragment.HomeFragment;
import com.bribedor.alimentos.model.DaysFoodLab;
import com.bribedor.alimentos.model.DaysFoodModel;
import com.bribedor.alimentos.model.FoodModel;
import com.bribedor.alimentos.util.InterAdListener;
import com.bribedor.alimentos.util.Methods;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Meal choice lives in four boolean flags driven by onClick, and unit choice in two flags driven
 * by the grams and ounces buttons; saveEntry reads both sets. Scaled nutrient values are kept in
 * fields, so the last numbers computed are the ones stored.
 */
public class AddFoodActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Summary row above the detail table: calories, carbohydrates, protein and fats only, filled
     * by populateTopStatsInformation.
     */
    TextView topCaloriesTextView;
    TextView topCarbsTextView;
    TextView topProteinTextView;
    TextView topFatsTextView;

    /**
     * Full nutrient table filled by populateStatsInformation. The empty-field branch of each
     * watcher resets all of these to "0" except the glycemic index, which comes from the food and
     * does not scale with the amount.
     */
    TextView caloriesTextView;
    TextView carbohydratesTextView;
    TextView dietaryFibreTextView;
    TextView sugarTextView;
    TextView proteinTextView;
    TextView fatsTextView;
    TextView saturatedFatTextView;
    TextView monounsaturatedFatTextView;
    TextView polyunsaturatedFatTextView;
    TextView sodiumTextView;
    TextView cholesterolTextView;
    TextView glycemicIndexTextView;
    LinearLayout detailedNutritionDisplayLayout;
    LinearLayout detailedNutritionLayout;
    RelativeLayout rvAddfood;
    LinearLayout glycemicLayout;
    TextView foodNameTextView;
    ImageView addMealFoodImageView;
    /**
     * Shared store of days, the selected date, recent foods and the last used unit. It is fetched
     * once in onCreate, though saveEntry and the ad callbacks call DaysFoodLab.get again.
     */
    DaysFoodLab daysFoodLab;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Methods methods;
    /**
     * Meal label stored for breakfast. The other three labels are inline literals in gettitle and
     * must match the strings compared against HomeFragment.specificMeal in onCreate.
     */
    private final String brackfast = "Desayuno";
    /**
     * After any onClick on a meal tile, exactly one of these is true; if none is set, gettitle
     * files the entry as a snack.
     */
    boolean breakfastRadioButtonC;
    boolean dinnerRadioButtonC;
    boolean lunchRadioButtonC;
    boolean snackradiobuttonC;
    /**
     * Nutrient amounts for the current quantity, written by the populate methods and read by
     * saveEntry. They hold whatever the last computation left, so saveEntry relies on a populate
     * call having run for the text now in the field.
     */
    int calsInt;
    double carbsDouble;
    double dietaryFibreDouble;
    double sugarDouble;
    double proteinDouble;
    double fatsDouble;
    double monounsaturatedFatDouble;
    double polyunsaturatedFatDouble;
    double sodiumDouble;
    double cholesterolDouble;
    double saturatedFatDouble;
    /**
     * Per-gram values of the chosen food, decoded from the intent; every scaled figure is one of
     * these times the amount in grams.
     */
    private FoodModel foodModel;
    LinearLayout breakfastRadioButton, lunchRadioButton, dinnerRadioButton, snackRadioButton;
    TextView breakfasttxt, lunchtxt, dinnertxt, snacktxt;
    EditText quantityEditText;
    EditText quantityOuncesEditText;
    TextView quantitiesTextView;
    TextView gramsRadioButton;
    TextView ouncesRadioButton;
    /**
     * Unit flags. Grams is the default, and each unit button press sets exactly one of them.
     */
    boolean gramsRadioButtonChack = true;
    boolean ouncesRadioButtonChack = false;
    public AddFoodActivity() {
        breakfastRadioButtonC = false;
        dinnerRadioButtonC = false;
        lunchRadioButtonC = false;
        snackradiobuttonC = false;
    }


    /**
     * Clears all four meal flags; each caller then sets exactly one, so the flags never disagree.
     */
    private void change() {
        breakfastRadioButtonC = false;
        dinnerRadioButtonC = false;
        lunchRadioButtonC = false;
        snackradiobuttonC = false;
    }

    /**
     * Returns all four meal tiles to the unselected look before one is highlighted.
     */
    private void changeBgTxt() {
        changelayoutUnselect(breakfasttxt, breakfastRadioButton);
        changelayoutUnselect(lunchtxt, lunchRadioButton);
        changelayoutUnselect(dinnertxt, dinnerRadioButton);
        changelayoutUnselect(snacktxt, snackRadioButton);
    }

    /**
     * Highlights a meal tile with white text over the selected drawable. Below API 16 only
     * setBackgroundDrawable exists, which is why the version check is here.
     */
    private void changelayoutSelect(TextView view, LinearLayout layout) {
        int sdk = Build.VERSION.SDK_INT;
        view.setTextColor(Color.WHITE);
        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
            layout.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.select_done_item));
        } else {
            layout.setBackground(ContextCompat.getDrawable(this, R.drawable.select_done_item));
        }
    }

    /**
     * Unselected look: black text over the unselected drawable, with the same API 16 split as
     * changelayoutSelect.
     */
    private void changelayoutUnselect(TextView view, LinearLayout layout) {
        int sdk = android.os.Build.VERSION.SDK_INT;
        view.setTextColor(Color.BLACK);
        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
            layout.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.unselect_done_item));
        } else {
            layout.setBackground(ContextCompat.getDrawable(this, R.drawable.unselect_done_item));
        }
    }

    /**
     * Handles the four meal tiles. Each case first resets every tile's look and every flag, then
     * selects the tapped tile, so exactly one tile is highlighted and exactly one flag is true.
     * Other ids do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.breakfastRadioButton:
                changeBgTxt();
                change();
                changelayoutSelect(breakfasttxt, breakfastRadioButton);
                breakfastRadioButtonC = true;
                break;
            case R.id.lunchRadioButton:
                changeBgTxt();
                change();
                changelayoutSelect(lunchtxt, lunchRadioButton);
                lunchRadioButtonC = true;
                break;
            case R.id.dinnerRadioButton:
                changeBgTxt();
                change();
                changelayoutSelect(dinnertxt, dinnerRadioButton);
                dinnerRadioButtonC = true;
                break;
            case R.id.snackRadioButton:
                changeBgTxt();
                change();
                changelayoutSelect(snacktxt, snackRadioButton);
                snackradiobuttonC = true;
                break;

            default:
                break;
        }
    }

    /**
     * Order matters here. foodModel must be decoded before any view reads it. The edit-mode
     * prefill runs before the text watchers are attached, so its setText calls do not trigger
     * them, and the stats are filled explicitly instead.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_food);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Gson gson = new Gson();
        // The caller must put the food as JSON under "myjson"; Gson maps it onto FoodModel's
        // fields.
        String foodmodelString = this.getIntent().getStringExtra("myjson");
        foodModel = gson.fromJson(foodmodelString, FoodModel.class);
        daysFoodLab = DaysFoodLab.get(this);
        // Banner ad, loaded with a default request.
        AdView mAdView = findViewById(R.id.addFoodActivityAdView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);


        // The arrow behaves like the system back button.
        ImageView back_arrow = findViewById(R.id.back_arrow);
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Methods provides showInter, which saveEntry calls before navigating away.
        methods = new Methods(this);


        // Tapping this layout is the only way to save.
        rvAddfood = findViewById(R.id.rv_addfood);
        rvAddfood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveEntry();
            }
        });


        foodNameTextView = findViewById(R.id.foodNameTextView);
        quantityEditText = findViewById(R.id.quantityEditText);
        quantityOuncesEditText = findViewById(R.id.quantityOuncesEditText);
        quantitiesTextView = findViewById(R.id.quantitiesTextView);
        // "None" is the data's marker for a food without serving hints; any other text is shown as
        // given.
        if (!foodModel.getQuantities().equals("None")) {
            quantitiesTextView.setText(foodModel.getQuantities());
            quantitiesTextView.setVisibility(View.VISIBLE);
        }

        gramsRadioButton = findViewById(R.id.gramsRadioButton);
        ouncesRadioButton = findViewById(R.id.ouncesRadioButton);
        // Switching to grams flips the flags, colors and backgrounds, shows the grams field and
        // clears both fields. Clearing fires the watchers' empty branch, so every stat reads 0
        // until a new amount is typed.
        gramsRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int sdk = Build.VERSION.SDK_INT;
                gramsRadioButtonChack = true;
                ouncesRadioButtonChack = false;

                gramsRadioButton.setTextColor(Color.WHITE);
                ouncesRadioButton.setTextColor(Color.BLACK);

                if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                    gramsRadioButton.setBackgroundDrawable(ContextCompat.getDrawable(AddFoodActivity.this, R.drawable.button_bg_select));
                } else {
                    gramsRadioButton.setBackground(ContextCompat.getDrawable(AddFoodActivity.this, R.drawable.button_bg_select));
                }

                if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                    ouncesRadioButton.setBackgroundDrawable(ContextCompat.getDrawable(AddFoodActivity.this, R.drawable.button_bg_unselect));
                } else {
                    ouncesRadioButton.setBackground(ContextCompat.getDrawable(AddFoodActivity.this, R.drawable.button_bg_unselect));
                }

                quantityEditText.setVisibility(View.VISIBLE);
                quantityOuncesEditText.setVisibility(View.GONE);
                // Clear EditText fields when switching between grams and ounces
                quantityEditText.setText("");
                quantityOuncesEditText.setText("");
                quantityEditText.requestFocus();
            }
        });

        // Mirror of the grams handler. The ounces amount is converted to grams by its own watcher.
        ouncesRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int sdk = Build.VERSION.SDK_INT;
                gramsRadioButtonChack = false;
                ouncesRadioButtonChack = true;

                gramsRadioButton.setTextColor(Color.BLACK);
                ouncesRadioButton.setTextColor(Color.WHITE);

                if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                    gramsRadioButton.setBackgroundDrawable(ContextCompat.getDrawable(AddFoodActivity.this, R.drawable.button_bg_unselect));
                } else {
                    gramsRadioButton.setBackground(ContextCompat.getDrawable(AddFoodActivity.this, R.drawable.button_bg_unselect));
                }

                if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                    ouncesRadioButton.setBackgroundDrawable(ContextCompat.getDrawable(AddFoodActivity.this, R.drawable.button_bg_select));
                } else {
                    ouncesRadioButton.setBackground
                            (ContextCompat.getDrawable(AddFoodActivity.this, R.drawable.button_bg_select));
                }

                quantityOuncesEditText.setVisibility(View.VISIBLE);
                quantityEditText.setVisibility(View.GONE);

                // Clear EditText fields when switching between grams and ounces
                quantityEditText.setText("");
                quantityOuncesEditText.setText("");
                quantityOuncesEditText.requestFocus();
            }
        });

        glycemicLayout = findViewById(R.id.glycemicLayout);

        // Restores the unit saved after the last successful save in the showInter callbacks. Only
        // field visibility and the flags change here. Any stored value other than "grams" or
        // "ounces" leaves the grams default.
        if (daysFoodLab.getQuantityType().equals("grams")) {
            gramsRadioButtonChack = true;
            ouncesRadioButtonChack = false;
            quantityEditText.setVisibility(View.VISIBLE);
            quantityOuncesEditText.setVisibility(View.GONE);
        } else if (daysFoodLab.getQuantityType().equals("ounces")) {
            gramsRadioButtonChack = false;
            ouncesRadioButtonChack = true;
            quantityOuncesEditText.setVisibility(View.VISIBLE);
            quantityEditText.setVisibility(View.GONE);
        }

        topCaloriesTextView = findViewById(R.id.topCaloriesTextView);
        topCarbsTextView = findViewById(R.id.topCarbsTextView);
        topProteinTextView = findViewById(R.id.topProteinTextView);
        topFatsTextView = findViewById(R.id.topFatsTextView);

        caloriesTextView = findViewById(R.id.caloriesTextView);
        carbohydratesTextView = findViewById(R.id.carbohydratesTextView);
        dietaryFibreTextView = findViewById(R.id.dietaryFibreTextView);
        sugarTextView = findViewById(R.id.sugarTextView);
        proteinTextView = findViewById(R.id.proteinTextView);
        fatsTextView = findViewById(R.id.fatsTextView);
        saturatedFatTextView = findViewById(R.id.saturatedFatTextView);
        polyunsaturatedFatTextView = findViewById(R.id.polyunsaturatedFatTextView);
        monounsaturatedFatTextView = findViewById(R.id.monounsaturatedFatTextView);
        sodiumTextView = findViewById(R.id.sodiumTextView);
        cholesterolTextView = findViewById(R.id.cholesterolTextView);
        glycemicIndexTextView = findViewById(R.id.glycemicIndexTextView);

        // Foods without a glycemic index hide its row. glycemicIndexTextView then keeps the text
        // the layout gives it, and saveEntry stores that text as the entry's index.
        if (foodModel.getGlycemicIndex().equals("None")) {
            glycemicLayout.setVisibility(View.GONE);
        } else {
            glycemicIndexTextView.setText(foodModel.getGlycemicIndex());
        }

        addMealFoodImageView = findViewById(R.id.addMealFoodImageView);
        // The drawable is looked up by the name in the food's image field. The resolved id is kept
        // as the view's tag and becomes the stored image reference in saveEntry.
        int resId = getResources().getIdentifier(foodModel.getImage(), "drawable", "com.bribedor.alimentos");

        addMealFoodImageView.setImageResource(resId);
        addMealFoodImageView.setTag(resId);
        addMealFoodImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPictureDialog();
            }
        });
        foodNameTextView.setText(foodModel.getFoodName());

        breakfastRadioButton = findViewById(R.id.breakfastRadioButton);
        lunchRadioButton = findViewById(R.id.lunchRadioButton);
        dinnerRadioButton = findViewById(R.id.dinnerRadioButton);
        snackRadioButton = findViewById(R.id.snackRadioButton);


        breakfasttxt = findViewById(R.id.breakfasttxt);
        lunchtxt = findViewById(R.id.lunchtxt);
        dinnertxt = findViewById(R.id.dinnertxt);
        snacktxt = findViewById(R.id.snacktxt);


        // The activity itself handles the four meal tiles through onClick.
        breakfastRadioButton.setOnClickListener(this);
        lunchRadioButton.setOnClickListener(this);
        dinnerRadioButton.setOnClickListener(this);
        snackRadioButton.setOnClickListener(this);

        // Preselects the meal the home screen was opened for. Only the flag is set, so a save
        // without tapping a tile uses this meal. "None" means no preselection, and an unknown
        // label leaves every flag false, which gettitle reads as a snack.
        if (!HomeFragment.specificMeal.equals("None")) {
            String meal = HomeFragment.specificMeal;
            if (meal.equals("Desayuno")) {
                change();
                breakfastRadioButtonC = true;
            } else if (meal.equals("Almuerza")) {
                change();
                lunchRadioButtonC = true;
            } else if (meal.equals("Cena")) {
                change();
                dinnerRadioButtonC = true;
            } else if (meal.equals("Bocadillo")) {
                change();
                snackradiobuttonC = true;
            }
        }

        // Edit mode puts the previous amount back in its unit's field, moves the cursor to the end
        // and computes the stats from that amount. These strings are parsed with
        // Double.parseDouble, so they are expected with a '.' decimal point.
        if (HomeFragment.isEditing) {
            if (HomeFragment.previousQuantityType.equals("g")) {
                quantityEditText.setVisibility(View.VISIBLE);
                quantityOuncesEditText.setVisibility(View.GONE);
                gramsRadioButtonChack = true;
                ouncesRadioButtonChack = false;
                quantityEditText.setText(HomeFragment.previousQuantityGString);
                quantityEditText.setSelection(quantityEditText.getText().length());

                double previousQuantityDouble = Double.parseDouble(HomeFragment.previousQuantityGString);

                populateTopStatsInformation(previousQuantityDouble);
                populateStatsInformation(previousQuantityDouble);

            } else if (HomeFragment.previousQuantityType.equals("oz")) {
                quantityEditText.setVisibility(View.GONE);
                quantityOuncesEditText.setVisibility(View.VISIBLE);
                gramsRadioButtonChack = false;
                ouncesRadioButtonChack = true;
                quantityOuncesEditText.setText(HomeFragment.previousQuantityOZString);
                quantityOuncesEditText.setSelection(quantityOuncesEditText.getText().length());

                // Ounces become grams at 28.35 g per ounce before scaling; for example, 2 oz
                // becomes 56.7 g.
                double previousQuantityOZDouble = Double.parseDouble(HomeFragment.previousQuantityOZString) * 28.35;

                populateTopStatsInformation(previousQuantityOZDouble);
                populateStatsInformation(previousQuantityOZDouble);
            }


        }

        //quantity is user-input g
        quantityEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Recomputes all stats on every change. Parsing follows the device locale.
            // NumberFormat.parse reads from the start and stops at the first character it cannot
            // use, so "12abc" gives 12. Text that is only whitespace counts as empty.
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                double amountD;

                if (s.toString().trim().length() != 0) {
                    try {
                        NumberFormat format = NumberFormat.getInstance();
                        Number number = format.parse(s.toString());
                        amountD = number.doubleValue();
                    } catch (Exception e) {
                        // Unparsable text becomes the smallest positive double, so every stat
                        // works out to 0 without a special case.
                        amountD = Double.MIN_VALUE;
                    }

                    populateTopStatsInformation(amountD);
                    populateStatsInformation(amountD);

                } else {
                    // Empty field: every shown stat drops to "0". The fields read by saveEntry
                    // keep their last values, but saveEntry does not save when both quantity
                    // fields are empty.
                    topCaloriesTextView.setText("0");
                    topCarbsTextView.setText("0");
                    topProteinTextView.setText("0");
                    topFatsTextView.setText("0");

                    caloriesTextView.setText("0");
                    carbohydratesTextView.setText("0");
                    dietaryFibreTextView.setText("0");
                    sugarTextView.setText("0");
                    proteinTextView.setText("0");
                    fatsTextView.setText("0");
                    saturatedFatTextView.setText("0");
                    polyunsaturatedFatTextView.setText("0");
                    monounsaturatedFatTextView.setText("0");
                    sodiumTextView.setText("0");
                    cholesterolTextView.setText("0");
                }

            }
        });

        quantityOuncesEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                double amountD;

                // parseQuantity also takes the device locale's decimal mark, and reads text that
                // is no number as (almost) 0, like the grams field.
                if (s.toString().trim().length() != 0) {
                    // For example, "8" reads as 8.0 and becomes 226.8 g.
                    amountD = parseQuantity(s.toString());
                    amountD *= 28.35;

                    populateTopStatsInformation(amountD);
                    populateStatsInformation(amountD);

                } else {
                    topCaloriesTextView.setText("0");
                    topCarbsTextView.setText("0");
                    topProteinTextView.setText("0");
                    topFatsTextView.setText("0");

                    caloriesTextView.setText("0");
                    carbohydratesTextView.setText("0");
                    dietaryFibreTextView.setText("0");
                    sugarTextView.setText("0");
                    proteinTextView.setText("0");
                    fatsTextView.setText("0");
                    saturatedFatTextView.setText("0");
                    polyunsaturatedFatTextView.setText("0");
                    monounsaturatedFatTextView.setText("0");
                    sodiumTextView.setText("0");
                    cholesterolTextView.setText("0");
                }

            }
        });

        // Tapping the display header reveals the full table; nothing in this class hides it again.
        detailedNutritionLayout = findViewById(R.id.detailedNutritionLayout);
        detailedNutritionDisplayLayout = findViewById(R.id.detailedNutritionDisplayLayout);
        detailedNutritionDisplayLayout.setOnClickListener((view) -> {
            detailedNutritionLayout.setVisibility(View.VISIBLE);
        });

    }

    /**
     * Reads a typed quantity: with a '.' decimal point, as the edit screen fills it in, else with
     * the device locale's decimal mark, so "150,5" is 150.5 on a Spanish device. Text that is no
     * number, such as a lone ".", reads as (almost) 0, as in the grams field's watcher.
     */
    private double parseQuantity(String text) {
        // NumberFormat.parse throws ParseException only when no number starts the text; a number
        // followed by other characters returns the leading part.
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            try {
                return NumberFormat.getInstance().parse(text).doubleValue();
            } catch (ParseException e2) {
                return Double.MIN_VALUE;
            }
        }
    }

    /**
     * Formats a nutrient amount with a "g" or "mg" suffix. String.format here has no Locale, so
     * the decimal separator follows the device, unlike the quantity helpers below which force
     * Locale.US. Example: 12.34 rounds to 12.3, and "12.3g" is printed from the unrounded value;
     * 12.96 rounds to 13.0 and prints "13g".
     */
    public String roundToOneDecimal(double number, boolean isMg) {
        // factor is 10, so rounding keeps one decimal.
        int factor = (int) Math.pow(10, 1);

        double rounded = number * factor;
        rounded = Math.round(rounded);

        rounded /= factor;

        // A whole rounded value is shown without decimals
        if (!isMg) {
            if (rounded % 1 == 0) {
                return (int) rounded + "g";
            } else {
                return String.format("%.1f", number) + "g";
            }
        } else {
            // Sodium and cholesterol take this branch: the same rule, with an "mg" suffix.
            if (rounded % 1 == 0) {
                return (int) rounded + "mg";
            } else {
                return String.format("%.1f", number) + "mg";
            }
        }
    }

    /**
     * Builds the ounce quantity label, rounded to two decimals with trailing zeros dropped. 5.678
     * becomes 5.68 and gives "5.68 oz"; 2.5 passes the tenths test and gives "2.5 oz"; 3.0 gives
     * "3 oz". Locale.US keeps '.' as the separator in the stored text.
     */
    public String roundToTwoDecimaloz(double number) {
        int factor = (int) Math.pow(10, 2);
        number *= factor;
        number = Math.round(number);
        number /= factor;

        if (number % 1 == 0) {
            return (int) number + " " + "oz";
        } else if (number * 10 % 1 == 0) {
            return String.format(Locale.US, "%.1f", number) + " " + "oz";
        } else {
            return String.format(Locale.US, "%.2f", number) + " " + "oz";
        }
    }

    /**
     * Same rounding as roundToTwoDecimaloz, labelled "fl oz" for liquids.
     */
    public String roundToTwoDecimalfloz(double number) {
        int factor = (int) Math.pow(10, 2);
        number *= factor;
        number = Math.round(number);
        number /= factor;

        if (number % 1 == 0) {
            return (int) number + " " + "fl oz";
        } else if (number * 10 % 1 == 0) {
            return String.format(Locale.US, "%.1f", number) + " " + "fl oz";
        } else {
            return String.format(Locale.US, "%.2f", number) + " " + "fl oz";
        }
    }

    /**
     * Builds the gram quantity label with one decimal. 150.25 scales to 1502.5, Math.round gives
     * 1503, and 150.3 prints as "150.3g"; 150.0 prints as "150g".
     */
    public String roundToOneDecimalG(double number) {
        int factor = (int) Math.pow(10, 1);

        number *= factor;
        number = Math.round(number);

        number /= factor;

        if (number % 1 == 0) {
            return (int) number + "g";
        } else {
            return String.format(Locale.US, "%.1f", number) + "g";
        }
    }

    /**
     * Same rounding as roundToOneDecimalG with an "ml" suffix, so a liquid entered in the grams
     * field is labelled in millilitres.
     */
    public String roundToOneDecimalML(double number) {
        int factor = (int) Math.pow(10, 1);

        number *= factor;
        number = Math.round(number);

        number /= factor;

        if (number % 1 == 0) {
            return (int) number + "ml";
        } else {
            return String.format(Locale.US, "%.1f", number) + "ml";
        }
    }

    /**
     * Fills the summary row for amountD grams. The int cast truncates calories, so 77.9 shows as
     * 77. It also sets carbsDouble, proteinDouble and fatsDouble, which populateStatsInformation
     * recomputes to the same values.
     */
    public void populateTopStatsInformation(double amountD) {
        topCaloriesTextView.setText(String.valueOf((int) (foodModel.getCalories() * amountD)));
        carbsDouble = foodModel.getCarbohydrates() * amountD;
        topCarbsTextView.setText(roundToOneDecimal(carbsDouble, false));

        proteinDouble = foodModel.getProtein() * amountD;
        topProteinTextView.setText(roundToOneDecimal(proteinDouble, false));

        fatsDouble = foodModel.getFats() * amountD;
        topFatsTextView.setText(roundToOneDecimal(fatsDouble, false));
    }

    /**
     * Scales every nutrient by amountD grams, keeps each result in its field for saveEntry, and
     * shows it. Sodium and cholesterol get "mg", the rest "g". For example, with getProtein() at
     * 0.2 and amountD at 150, proteinDouble is about 30 and "30g" is shown.
     */
    public void populateStatsInformation(double amountD) {
        calsInt = (int) (foodModel.getCalories() * amountD);
        String cal = String.valueOf(calsInt);

        carbsDouble = foodModel.getCarbohydrates() * amountD;
        String carb = roundToOneDecimal(carbsDouble, false);

        dietaryFibreDouble = foodModel.getDietaryFibre() * amountD;
        String fiber = roundToOneDecimal(dietaryFibreDouble, false);

        sugarDouble = foodModel.getSugar() * amountD;
        String sugar = roundToOneDecimal(sugarDouble, false);

        proteinDouble = foodModel.getProtein() * amountD;
        String protein = roundToOneDecimal(proteinDouble, false);

        fatsDouble = foodModel.getFats() * amountD;
        String fats = roundToOneDecimal(fatsDouble, false);

        saturatedFatDouble = foodModel.getSaturatedFat() * amountD;
        String saturatedFat = roundToOneDecimal(saturatedFatDouble, false);

        monounsaturatedFatDouble = foodModel.getMonounsaturatedFat() * amountD;
        String monounsaturatedFat = roundToOneDecimal(monounsaturatedFatDouble, false);

        polyunsaturatedFatDouble = foodModel.getPolyunsaturatedFat() * amountD;
        String polyunsaturatedFat = roundToOneDecimal(polyunsaturatedFatDouble, false);

        sodiumDouble = foodModel.getSodium() * amountD;
        String sodium = roundToOneDecimal(sodiumDouble, true);

        cholesterolDouble = foodModel.getCholesterol() * amountD;
        String cholesterol = roundToOneDecimal(cholesterolDouble, true);

        caloriesTextView.setText(cal);
        carbohydratesTextView.setText(carb);
        dietaryFibreTextView.setText(fiber);
        sugarTextView.setText(sugar);
        proteinTextView.setText(protein);
        fatsTextView.setText(fats);
        saturatedFatTextView.setText(saturatedFat);
        polyunsaturatedFatTextView.setText(polyunsaturatedFat);
        monounsaturatedFatTextView.setText(monounsaturatedFat);
        sodiumTextView.setText(sodium);
        cholesterolTextView.setText(cholesterol);
    }


    /**
     * Maps the meal flags to the stored meal label, checked in the order breakfast, lunch, dinner.
     * With none set, the entry is filed as a snack.
     */
    private String gettitle() {
        String title;
        if (breakfastRadioButtonC) {
            title = brackfast;
        } else if (lunchRadioButtonC) {
            title = "Almuerza";
        } else if (dinnerRadioButtonC) {
            title = "Cena";
        } else {
            title = "Bocadillo";
        }
        return title;
    }


    /**
     * Saves when either quantity field has text. The quantity label comes from the field of the
     * current unit and the food type: "Comida" gives g or oz, "Liquid" gives ml or fl oz, and any
     * other type stores an empty label. Nutrient values come from the fields the populate methods
     * last filled.
     */
    public void saveEntry(){
        String quantityString = quantityEditText.getText().toString().trim();
        String quantityOuncesString = quantityOuncesEditText.getText().toString().trim();

        if (!quantityString.equals("") || !quantityOuncesString.equals("")) {

            String foodName = foodNameTextView.getText().toString();
            String glycemicIndex = glycemicIndexTextView.getText().toString();
            // The tag set in onCreate holds the drawable id, which is stored as its decimal text.
            String foodImage = addMealFoodImageView.getTag().toString();
            String title = gettitle();


            String quantity = "";
            if (foodModel.getType().equals("Comida")) {
                if (gramsRadioButtonChack) {
                    quantity = roundToOneDecimalG(parseQuantity(quantityEditText.getText().toString()));
                } else if (ouncesRadioButtonChack) {
                    quantity = roundToTwoDecimaloz(parseQuantity(quantityOuncesEditText.getText().toString()));
                }
            } else if (foodModel.getType().equals("Liquid")) {
                if (gramsRadioButtonChack) {
                    quantity = roundToOneDecimalML(parseQuantity(quantityEditText.getText().toString()));
                } else if (ouncesRadioButtonChack) {
                    quantity = roundToTwoDecimalfloz(parseQuantity(quantityOuncesEditText.getText().toString()));
                }
            }

            // Edit: the day's totals lose the old entry's stored values and gain the new ones, and
            // then the entry object is overwritten in place. foodBeingEdited has to be the same
            // object held in the day's list for the change to show there.
            if (HomeFragment.isEditing) {
                FoodModel editedFood = HomeFragment.foodBeingEdited;
                // The day is looked up by DaysFoodLab.selectedDate and used without a null check,
                // so a day for that date must already exist.
                DaysFoodModel daysFoodModel = getDaysFoodModelObjectByDate(DaysFoodLab.selectedDate);
                // Example: a day total of 500 kcal, an old entry of 120 and a new amount giving
                // 180 leaves 560.
                daysFoodModel.setTotalCalories(daysFoodModel.getTotalCalories() - editedFood.getCaloriesInt() + calsInt);
                daysFoodModel.setTotalCarbohydrates(daysFoodModel.getTotalCarbohydrates() - editedFood.getCarbohydrates() + carbsDouble);
                daysFoodModel.setTotalProtein(daysFoodModel.getTotalProtein() - editedFood.getProtein() + proteinDouble);
                daysFoodModel.setTotalFats(daysFoodModel.getTotalFats() - editedFood.getFats() + fatsDouble);
                //Set Fibre
                daysFoodModel.setTotalDietaryFibre(daysFoodModel.getTotalDietaryFibre() - editedFood.getDietaryFibre() + dietaryFibreDouble);
                //Set Sugar
                daysFoodModel.setTotalSugar(daysFoodModel.getTotalSugar() - editedFood.getSugar() + sugarDouble);
                //Set Sat Fat
                daysFoodModel.setTotalSaturatedFat(daysFoodModel.getTotalSaturatedFat() - editedFood.getSaturatedFat() + saturatedFatDouble);
                //Set Poly Fat
                daysFoodModel.setTotalPolyunsaturatedFat(daysFoodModel.getTotalPolyunsaturatedFat() - editedFood.getPolyunsaturatedFat() + polyunsaturatedFatDouble);
                //Set Mono Fat
                daysFoodModel.setTotalMonounsaturatedFat(daysFoodModel.getTotalMonounsaturatedFat() - editedFood.getMonounsaturatedFat() + monounsaturatedFatDouble);
                //Set Sodium
                daysFoodModel.setTotalSodium(daysFoodModel.getTotalSodium() - editedFood.getSodium() + sodiumDouble);
                //Set Cholesterol
                daysFoodModel.setTotalCholesterol(daysFoodModel.getTotalCholesterol() - editedFood.getCholesterol() + cholesterolDouble);



                // Update model
                editedFood.setWhichMeal(title);
                editedFood.setQuantity(quantity);
                editedFood.setCaloriesInt(calsInt);
                editedFood.setCarbohydrates(carbsDouble);
                editedFood.setDietaryFibre(dietaryFibreDouble);
                editedFood.setSugar(sugarDouble);
                editedFood.setProtein(proteinDouble);
                editedFood.setFats(fatsDouble);
                editedFood.setSaturatedFat(saturatedFatDouble);
                editedFood.setMonounsaturatedFat(monounsaturatedFatDouble);
                editedFood.setPolyunsaturatedFat(polyunsaturatedFatDouble);
                editedFood.setSodium(sodiumDouble);
                editedFood.setCholesterol(cholesterolDouble);


                // Navigation waits for the interstitial callback. The unit in use is saved for the
                // next opening of this screen before MainActivity starts.
                methods.showInter(new InterAdListener() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(AddFoodActivity.this, MainActivity.class);
                        Toast.makeText(AddFoodActivity.this, "Comida editada!", Toast.LENGTH_SHORT).show();

                        if (gramsRadioButtonChack) {
                            DaysFoodLab.get(AddFoodActivity.this).setQuantityType("grams");
                        } else if (ouncesRadioButtonChack) {
                            DaysFoodLab.get(AddFoodActivity.this).setQuantityType("ounces");
                        }

                        startActivity(intent);
                    }
                });


            } else {
                // The new entry holds the scaled values, not the per-gram ones, together with the
                // meal label, quantity label, glycemic text and image id.
                FoodModel newFoodModel = new FoodModel(foodName, title, quantity, calsInt, carbsDouble, dietaryFibreDouble, sugarDouble, proteinDouble, fatsDouble, saturatedFatDouble, monounsaturatedFatDouble, polyunsaturatedFatDouble, sodiumDouble, cholesterolDouble, glycemicIndex, foodImage);
                // Same date lookup as in the edit path, so a day for the selected date must exist
                // here too.
                DaysFoodModel daysFoodObject = getDaysFoodModelObjectByDate(DaysFoodLab.selectedDate);
                daysFoodObject.addFood(newFoodModel);
                daysFoodObject.setTotalCalories(daysFoodObject.getTotalCalories() + calsInt);
                daysFoodObject.setTotalCarbohydrates(daysFoodObject.getTotalCarbohydrates() + carbsDouble);
                daysFoodObject.setTotalProtein(daysFoodObject.getTotalProtein() + proteinDouble);
                daysFoodObject.setTotalFats(daysFoodObject.getTotalFats() + fatsDouble);
                daysFoodObject.setTotalDietaryFibre(daysFoodObject.getTotalDietaryFibre() + dietaryFibreDouble);
                daysFoodObject.setTotalSugar(daysFoodObject.getTotalSugar() + sugarDouble);
                daysFoodObject.setTotalSaturatedFat(daysFoodObject.getTotalSaturatedFat() + saturatedFatDouble);
                daysFoodObject.setTotalPolyunsaturatedFat(daysFoodObject.getTotalPolyunsaturatedFat() + polyunsaturatedFatDouble);
                daysFoodObject.setTotalMonounsaturatedFat(daysFoodObject.getTotalMonounsaturatedFat() + monounsaturatedFatDouble);
                daysFoodObject.setTotalSodium(daysFoodObject.getTotalSodium() + sodiumDouble);
                daysFoodObject.setTotalCholesterol(daysFoodObject.getTotalCholesterol() + cholesterolDouble);

                //Save recently added food
                List<FoodModel> recentlyAddedFoods = DaysFoodLab.get(this).getRecentlyAddedFoods();
                // Recent foods are keyed by name. If the name is already listed, the list is left
                // as it is. Otherwise the per-gram food from the intent, not the scaled entry,
                // goes to the front.
                boolean isFoodRepeated = false;

                //Check to see if we are trying to add a food which has already been added
                for (int i = 0; i < recentlyAddedFoods.size(); i++) {
                    if (recentlyAddedFoods.get(i).getFoodName().equals(newFoodModel.getFoodName())) {
                        isFoodRepeated = true;
                        break;
                    }
                }

                if (!isFoodRepeated) {
                    recentlyAddedFoods.add(0, foodModel);

                    // Caps the list at 25: when an insert makes 26, index 25, the oldest, is
                    // dropped.
                    if (recentlyAddedFoods.size() > 25) {
                        recentlyAddedFoods.remove(25);
                    }
                }
                methods.showInter(new InterAdListener() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(AddFoodActivity.this, MainActivity.class);
                        // The flag and the day's calorie total go to MainActivity as extras; the
                        // int cast drops any fraction of the total.
                        intent.putExtra("FromAddActivity", true);
                        intent.putExtra("CaloriesTotal", (int) daysFoodObject.getTotalCalories());
                        Toast.makeText(AddFoodActivity.this, "Alimentos agregados!", Toast.LENGTH_SHORT).show();

                        if (gramsRadioButtonChack) {
                            DaysFoodLab.get(AddFoodActivity.this).setQuantityType("grams");
                        } else if (ouncesRadioButtonChack) {
                            DaysFoodLab.get(AddFoodActivity.this).setQuantityType("ounces");
                        }

                        startActivity(intent);
                    }
                });


            }

        } else {
            // Both fields empty or whitespace only: nothing is saved and the screen stays open.
            Toast.makeText(this, "No se proporciona cantidad. Intentar otra vez.", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Finds the day entry that falls on the same calendar day as date by comparing day of year and
     * year in the default time zone, so the time of day does not matter. Returns the first match,
     * or null when no entry matches.
     */
    public DaysFoodModel getDaysFoodModelObjectByDate(Date date) {
        List<DaysFoodModel> daysFoodList = DaysFoodLab.get(this).getDaysFoodList();
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        for (DaysFoodModel model : daysFoodList) {
            cal1.setTime(date);
            Date otherDate = model.getDate();
            cal2.setTime(otherDate);
            if ((cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)) && (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR))) {
                return model;
            }
        }
        return null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // isEditing is static and shared with HomeFragment. Clearing it here, not on stop, keeps an
        // edit that the user left for a moment, and makes the next opening of this screen an add
        // unless the caller sets it again.
        HomeFragment.isEditing = false;
    }

    /**
     * Shows the food's picture in a dialog, resolving the drawable by name the same way onCreate
     * does.
     */
    public void showPictureDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View picDialog = this.getLayoutInflater().inflate(R.layout.picture_dialog, null);
        ImageView foodPicImageView = picDialog.findViewById(R.id.foodPicImageView);
        int resId = getResources().getIdentifier(foodModel.getImage(), "drawable", "com.bribedor.alimentos");
        foodPicImageView.setImageResource(resId);
        foodPicImageView.setTag(resId);
        builder.setView(picDialog);
        builder.create().show();
    }

    /**
     * Logs a SELECT_CONTENT analytics event with a fixed item id and name every time the screen
     * comes to the front, not only when it is first created.
     */
    @Override
    protected void onResume() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "add_food_id");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "add_foodpage");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        super.onResume();
    }

}
