/*
 * Provides a form for entering a custom food's name and nutrient values, and saves it as one row
 * through DatabaseHelper.addData. The Comida/Liquid toggle in onClick sets only foodType and the
 * two buttons' colours. A save starts either from a tap on the rv_addfood view or from the
 * add_custom menu item, and both call addCustomFood. That method reads every EditText, parses
 * numbers with the default-locale NumberFormat and divides each by 100 into the shared double
 * fields. It then writes the row, shows a toast and hands Methods.showInter a listener that starts
 * MainActivity.
 */
package com.bribedor.alimentos.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bribedor.alimentos.R;
import com.bribedor.alimentos.activity.MainActivity;
import com.bribedor.alimentos.db.DatabaseHelper;
import com.bribedor.alimentos.util.InterAdListener;
import com.bribedor.alimentos.util.Methods;

import java.text.NumberFormat;
import java.text.ParseException;

public class AddCustomFoodFragment extends Fragment implements View.OnClickListener {
    // Rejects double quotes typed into the food name
    static InputFilter filter = new InputFilter() {
        // Returns the empty string only when the inserted text is exactly one double quote or is
        // empty, because "\"".contains(x) is true just for those two cases. Returning null keeps
        // the source text unchanged. Text that is longer than one character is not contained in
        // the one-character string, so a paste such as ab"c is accepted with its quote. The filter
        // is static, so every fragment instance uses this one object.
        public CharSequence filter(CharSequence charSequence, int start, int end, Spanned dest, int dstart, int dend) {
            if (charSequence == null || !"\"".contains(charSequence + "")) {
                return null;
            }
            return "";
        }
    };
    /**
     * Set in onAttach and used for the back arrow and for building Methods, so it is null until
     * the fragment is attached.
     */
    MainActivity activity;
    EditText customCalories;
    EditText customCarbs;
    EditText customCholesterol;
    EditText customFats;
    EditText customFibre;
    EditText customFoodName;
    EditText customMono;
    EditText customPoly;
    EditText customProtein;
    EditText customSat;
    EditText customSodium;
    EditText customSugar;
    private LinearLayout lilFood, lilLiquid;
    /**
     * Created in onCreate and used only by addCustomFood to write the row.
     */
    DatabaseHelper mDatabaseHelper;
    Methods methods;

    /**
     * Passed to addData as the type argument. It starts as Comida and only the toggle in onClick
     * changes it, so a save made without touching the toggle stores Comida.
     */
    private String foodType = "Comida";

    /**
     * Values as stored, that is the typed number divided by 100 (250 becomes 2.5). Because they
     * are fields and not locals, they keep the last save's numbers between calls to addCustomFood.
     */
    double calories = 0.0;
    double carbs = 0.0;
    double fibre = 0.0;
    double sugar = 0.0;
    double protein = 0.0;
    double fats = 0.0;
    double saturatedFat = 0.0;
    double monoFat = 0.0;
    double polyFat = 0.0;
    double sodium = 0.0;
    double cholesterol = 0.0;
    String foodAddedMessage = "¡Comida añadida a la base de datos!";
    private TextView txtFood, txtLiquid;

    /**
     * The cast makes hosting this fragment in any activity other than MainActivity throw
     * ClassCastException here.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without this call the fragment's onCreateOptionsMenu is not invoked, and the add_custom
        // item never appears.
        setHasOptionsMenu(true);
        this.mDatabaseHelper = new DatabaseHelper(getActivity());
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_add_custom_food, viewGroup, false);
        // Built here rather than in onCreate; it needs activity, which onAttach set earlier in the
        // lifecycle.
        this.methods = new Methods(this.activity);
        view.findViewById(R.id.back_arrow).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
        this.customFoodName = view.findViewById(R.id.customFoodName);
        // setFilters replaces the whole filter array, so any filter the layout gave this field,
        // such as a maxLength, is dropped and only the quote filter is left.
        this.customFoodName.setFilters(new InputFilter[]{filter});
        this.customCalories = view.findViewById(R.id.customCalories);
        this.customCarbs = view.findViewById(R.id.customCarbs);
        this.customFibre = view.findViewById(R.id.customFibre);
        this.customSugar = view.findViewById(R.id.customSugar);
        this.customProtein = view.findViewById(R.id.customProtein);
        this.customFats = view.findViewById(R.id.customFats);
        this.customSat = view.findViewById(R.id.customSat);
        this.customMono = view.findViewById(R.id.customMono);
        this.customPoly = view.findViewById(R.id.customPoly);
        this.customSodium = view.findViewById(R.id.customSodium);
        this.customCholesterol = view.findViewById(R.id.customCholesterol);

        txtFood = view.findViewById(R.id.txtFood);
        txtLiquid = view.findViewById(R.id.txtLiquid);

        lilFood = view.findViewById(R.id.lilFood);
        lilLiquid = view.findViewById(R.id.lilLiquid);
        // lilFood, lilLiquid and rv_addfood all use this fragment's onClick, which tells them
        // apart by view id.
        lilFood.setOnClickListener(this);
        RelativeLayout rv = view.findViewById(R.id.rv_addfood);
        rv.setOnClickListener(this);
        lilLiquid.setOnClickListener(this);
        return view;
    }

    /**
     * The two toggle cases mirror each other: the chosen button gets white text and the
     * button_bg_select drawable, and the other gets black text and button_bg_unselect.
     * setBackground exists only from API 16 (JELLY_BEAN), so older devices take the
     * setBackgroundDrawable branch.
     */
    public void onClick(View view) {
        int version = Build.VERSION.SDK_INT;
        switch (view.getId()) {
            case R.id.lilFood:
                txtFood.setTextColor(Color.WHITE);
                txtLiquid.setTextColor(Color.BLACK);
                if (version < Build.VERSION_CODES.JELLY_BEAN) {
                    lilFood.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.button_bg_select));
                } else {
                    lilFood.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_bg_select));
                }
                if (version < Build.VERSION_CODES.JELLY_BEAN) {
                    lilLiquid.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.button_bg_unselect));
                } else {
                    lilLiquid.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_bg_unselect));
                }
                // These exact strings reach addData: Spanish Comida for food and English Liquid
                // for the liquid choice.
                foodType = "Comida";
                break;
            case R.id.lilLiquid:
                txtFood.setTextColor(Color.BLACK);
                txtLiquid.setTextColor(Color.WHITE);
                if (version < Build.VERSION_CODES.JELLY_BEAN) {
                    lilFood.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.button_bg_unselect));
                } else {
                    lilFood.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_bg_unselect));
                }
                if (version < Build.VERSION_CODES.JELLY_BEAN) {
                    lilLiquid.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.button_bg_select));
                } else {
                    lilLiquid.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_bg_select));
                }
                foodType = "Liquid";
                break;
            // Same save path as the add_custom menu item in onOptionsItemSelected.
            case R.id.rv_addfood:
                try {
                    // addCustomFood declares ParseException; it is only logged.
                    addCustomFood();
                    break;
                } catch (ParseException e) {
                    Log.e("context", "" + e);
                    break;
                }
        }
    }

    /**
     * Called only because onCreate set hasOptionsMenu; it inflates the menu that holds add_custom.
     */
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.custom_food_fragment, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    /**
     * Returns true for every item, so any selection is reported as handled here, including items
     * other than add_custom.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.add_custom) {
            try {
                addCustomFood();
            } catch (ParseException e) {
                Log.e("context", "" + e);
            }
        }
        return true;
    }

    /**
     * Validates, parses and saves the form in one call. The four required numbers are always
     * parsed. The seven optional ones are read as a chain in the order fibre, sugar, saturated,
     * mono, poly, sodium, cholesterol, and the first blank one ends the chain, with it and every
     * later field stored as 0. For example, fibre 300, sugar blank and saturated 50 store fibre
     * 3.0 and saturated 0.0. Each of the eight possible chain outcomes ends in its own addData,
     * toast and showInter block.
     */
    public void addCustomFood() throws ParseException {
        String foodName = this.customFoodName.getText().toString().trim();
        String caloriesText = this.customCalories.getText().toString().trim();
        String carbsText = this.customCarbs.getText().toString().trim();
        String proteinText = this.customProtein.getText().toString().trim();
        String fatsText = this.customFats.getText().toString().trim();
        // Rejects when the name or any of calories, carbs, protein and fats is blank, as the
        // message says.
        if (foodName.equals("") || caloriesText.equals("") || carbsText.equals("") || proteinText.equals("") || fatsText.equals("")) {
            Toast.makeText(getActivity(), "Los valores son obligatorios para Nombre del alimento, Calorías, Carbohidratos, Proteínas y Grasas.", Toast.LENGTH_LONG).show();
            return;
        }
        String fibreText = this.customFibre.getText().toString().trim();
        String sugarText = this.customSugar.getText().toString().trim();
        String satText = this.customSat.getText().toString().trim();
        String monoText = this.customMono.getText().toString().trim();
        String polyText = this.customPoly.getText().toString().trim();
        String sodiumText = this.customSodium.getText().toString().trim();
        String cholesterolText = this.customCholesterol.getText().toString().trim();
        // The default locale decides the decimal separator. parse reads only the leading number
        // and ignores trailing text, so 12g gives 12, while text with no leading number throws
        // ParseException.
        NumberFormat instance = NumberFormat.getInstance();
        try {
            // Any exception here, such as a ParseException for abc, sets the value to 0 instead of
            // stopping the save. A non-blank but non-numeric required field therefore passes the
            // check above and is saved as 0.
            this.calories = instance.parse(caloriesText).doubleValue() / 100.0d;
        } catch (Exception e) {
            this.calories = 0.0d;
        }
        try {
            this.carbs = instance.parse(carbsText).doubleValue() / 100.0d;
        } catch (Exception e) {
            this.carbs = 0.0d;
        }
        try {
            this.protein = instance.parse(proteinText).doubleValue() / 100.0d;
        } catch (Exception e) {
            this.protein = 0.0d;
        }
        try {
            this.fats = instance.parse(fatsText).doubleValue() / 100.0d;
        } catch (Exception e) {
            this.fats = 0.0d;
        }
        // From here on, a failed parse logs and the field becomes 0, so no value is left from a
        // previous save in this fragment.
        if (!fibreText.equals("")) {
            try {
                this.fibre = instance.parse(fibreText).doubleValue() / 100.0d;
            } catch (Exception e) {
                Log.e("call", "error1");
                this.fibre = 0.0d;
            }
            if (!sugarText.equals("")) {
                try {
                    this.sugar = instance.parse(sugarText).doubleValue() / 100.0d;
                } catch (Exception e) {
                    Log.e("call", "error2");
                    this.sugar = 0.0d;
                }
                if (!satText.equals("")) {
                    try {
                        this.saturatedFat = instance.parse(satText).doubleValue() / 100.0d;
                    } catch (Exception e) {
                        Log.e("call", "error3");
                        this.saturatedFat = 0.0d;
                    }
                    if (!monoText.equals("")) {
                        try {
                            this.monoFat = instance.parse(monoText).doubleValue() / 100.0d;
                        } catch (Exception e) {
                            Log.e("call", "error4");
                            this.monoFat = 0.0d;
                        }
                        if (!polyText.equals("")) {
                            try {
                                this.polyFat = instance.parse(polyText).doubleValue() / 100.0d;
                            } catch (Exception e) {
                                Log.e("call", "error5");
                                this.polyFat = 0.0d;
                            }
                            if (!sodiumText.equals("")) {
                                try {
                                    this.sodium = instance.parse(sodiumText).doubleValue() / 100.0d;
                                } catch (Exception e) {
                                    Log.e("call", "error6");
                                    this.sodium = 0.0d;
                                }
                                if (!cholesterolText.equals("")) {
                                    try {
                                        this.cholesterol = instance.parse(cholesterolText).doubleValue() / 100.0d;
                                    } catch (Exception e) {
                                        Log.e("call", "error");
                                        this.cholesterol = 0.0d;
                                    }
                                    // Every optional field was filled. In this argument list
                                    // saturatedFat comes first, then polyFat, then monoFat, so
                                    // poly precedes mono. The icon is passed as the full resource
                                    // name string that getResourceName returns
                                    // (package:type/entry), not as the int id.
                                    this.mDatabaseHelper.addData(foodName, this.calories, this.carbs, this.fibre, this.sugar, this.protein, this.fats, this.saturatedFat, this.polyFat, this.monoFat, this.sodium, this.cholesterol, "None", getResources().getResourceName(R.drawable.customfoodicon), this.foodType, "None");
                                    Toast.makeText(getActivity(), this.foodAddedMessage, Toast.LENGTH_LONG).show();
                                    // The listener's onClick starts a new MainActivity. The form
                                    // is not cleared, and this method returns right after handing
                                    // the listener to Methods, which decides when to call it.
                                    this.methods.showInter(new InterAdListener() {
                                        public void onClick() {
                                            startActivity(new Intent(getActivity(), MainActivity.class));
                                        }
                                    });
                                    return;
                                }
                                // Cholesterol blank: it is stored as 0 and the other six optional
                                // values are kept.
                                this.cholesterol = 0.0d;
                                this.mDatabaseHelper.addData(foodName, this.calories, this.carbs, this.fibre, this.sugar, this.protein, this.fats, this.saturatedFat, this.polyFat, this.monoFat, this.sodium, 0.0d, "None", getResources().getResourceName(R.drawable.customfoodicon), this.foodType, "None");
                                Toast.makeText(getActivity(), this.foodAddedMessage, Toast.LENGTH_LONG).show();
                                this.methods.showInter(new InterAdListener() {
                                    public void onClick() {
                                        startActivity(new Intent(getActivity(), MainActivity.class));
                                    }
                                });
                                return;
                            }
                            // Sodium blank ends the chain, so sodium and cholesterol are both
                            // stored as 0, even if cholesterol was typed.
                            this.sodium = 0.0d;
                            this.cholesterol = 0.0d;
                            this.mDatabaseHelper.addData(foodName, this.calories, this.carbs, this.fibre, this.sugar, this.protein, this.fats, this.saturatedFat, this.polyFat, this.monoFat, 0.0d, 0.0d, "None", getResources().getResourceName(R.drawable.customfoodicon), this.foodType, "None");
                            Toast.makeText(getActivity(), this.foodAddedMessage, Toast.LENGTH_LONG).show();
                            this.methods.showInter(new InterAdListener() {
                                public void onClick() {
                                    startActivity(new Intent(getActivity(), MainActivity.class));
                                }
                            });
                            return;
                        }
                        // Poly blank: poly, sodium and cholesterol become 0, while fibre, sugar,
                        // saturated and mono are kept.
                        this.polyFat = 0.0d;
                        this.sodium = 0.0d;
                        this.cholesterol = 0.0d;
                        this.mDatabaseHelper.addData(foodName, this.calories, this.carbs, this.fibre, this.sugar, this.protein, this.fats, this.saturatedFat, 0.0d, this.monoFat, 0.0d, 0.0d, "None", getResources().getResourceName(R.drawable.customfoodicon), this.foodType, "None");
                        Toast.makeText(getActivity(), this.foodAddedMessage, Toast.LENGTH_LONG).show();
                        this.methods.showInter(new InterAdListener() {
                            public void onClick() {
                                startActivity(new Intent(getActivity(), MainActivity.class));
                            }
                        });
                        return;
                    }
                    // Mono blank: only fibre, sugar and saturated survive from the optional group.
                    this.monoFat = 0.0d;
                    this.polyFat = 0.0d;
                    this.sodium = 0.0d;
                    this.cholesterol = 0.0d;
                    this.mDatabaseHelper.addData(foodName, this.calories, this.carbs, this.fibre, this.sugar, this.protein, this.fats, this.saturatedFat, 0.0d, 0.0d, 0.0d, 0.0d, "None", getResources().getResourceName(R.drawable.customfoodicon), this.foodType, "None");
                    Toast.makeText(getActivity(), this.foodAddedMessage, Toast.LENGTH_LONG).show();
                    this.methods.showInter(new InterAdListener() {
                        public void onClick() {
                            startActivity(new Intent(getActivity(), MainActivity.class));
                        }
                    });
                    return;
                }
                // Saturated blank: fibre and sugar are kept, and the five later values are passed
                // to addData as literal zeros.
                this.saturatedFat = 0.0d;
                this.monoFat = 0.0d;
                this.polyFat = 0.0d;
                this.sodium = 0.0d;
                this.cholesterol = 0.0d;
                this.mDatabaseHelper.addData(foodName, this.calories, this.carbs, this.fibre, this.sugar, this.protein, this.fats, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, "None", getResources().getResourceName(R.drawable.customfoodicon), this.foodType, "None");
                Toast.makeText(getActivity(), this.foodAddedMessage, Toast.LENGTH_LONG).show();
                this.methods.showInter(new InterAdListener() {
                    public void onClick() {
                        startActivity(new Intent(getActivity(), MainActivity.class));
                    }
                });
                return;
            }
            // Sugar blank: fibre is the only optional value saved. this.sugar is zeroed first
            // because the call below passes the field and not a literal.
            this.sugar = 0.0d;
            this.saturatedFat = 0.0d;
            this.monoFat = 0.0d;
            this.polyFat = 0.0d;
            this.sodium = 0.0d;
            this.cholesterol = 0.0d;
            this.mDatabaseHelper.addData(foodName, this.calories, this.carbs, this.fibre, this.sugar, this.protein, this.fats, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, "None", getResources().getResourceName(R.drawable.customfoodicon), this.foodType, "None");
            Toast.makeText(getActivity(), this.foodAddedMessage, Toast.LENGTH_LONG).show();
            this.methods.showInter(new InterAdListener() {
                public void onClick() {
                    startActivity(new Intent(getActivity(), MainActivity.class));
                }
            });
            return;
        }
        // Fibre is blank, so every optional field is zeroed regardless of what was typed.
        this.fibre = 0.0d;
        this.sugar = 0.0d;
        this.saturatedFat = 0.0d;
        this.monoFat = 0.0d;
        this.polyFat = 0.0d;
        this.sodium = 0.0d;
        this.cholesterol = 0.0d;
        this.mDatabaseHelper.addData(foodName, this.calories, this.carbs, this.fibre, this.sugar, this.protein, this.fats, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, "None", getResources().getResourceName(R.drawable.customfoodicon), this.foodType, "None");
        Toast.makeText(getActivity(), this.foodAddedMessage, Toast.LENGTH_LONG).show();
        this.methods.showInter(new InterAdListener() {
            public void onClick() {
                startActivity(new Intent(getActivity(), MainActivity.class));
            }
        });
    }
}
