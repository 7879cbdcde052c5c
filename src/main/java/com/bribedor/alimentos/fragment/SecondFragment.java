/*
 * Reads height, weight, daily water and daily calories on the second onboarding page, tags height
 * and weight with the unit the user picked, stores all four as strings and moves the host's pager
 * forward. Two pairs of toggle labels, ft/cm and kg/lgs, update userheight and userweight on each
 * tap and restyle both members of the pair so only the tapped one looks selected. The next button
 * validates the fields in a fixed order. Once all four are non-empty, it builds the unit-suffixed
 * strings and hands them to saveUserData, which writes them and pages forward.
 */
package com.bribedor.alimentos.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bribedor.alimentos.R;
import com.bribedor.alimentos.activity.UserDetailsActivity;

public class SecondFragment extends Fragment implements View.OnClickListener {
    private EditText edttxtWeight, edttxtHieght, edttxtWater, edttxtCalories;
    /**
     * These are the unit suffixes added to the typed numbers. userweight holds the weight unit.
     * "ft" and "kg" apply when no unit toggle is tapped.
     */
    private String userheight = "ft", userweight = "kg";
    /**
     * Set in onAttach; saveUserData needs it to switch pages, so the fragment must be attached
     * before that call.
     */
    UserDetailsActivity userDetailsActivity;
    private TextView txft, txtcm, txkg, txtlg;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a UserDetailsActivity; any other host throws ClassCastException during
        // attach.
        this.userDetailsActivity = (UserDetailsActivity) activity;
    }

    public static SecondFragment newInstance() {
        return new SecondFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.intro_second, container, false);
        edttxtWeight = view.findViewById(R.id.edttxt_weight);
        edttxtHieght = view.findViewById(R.id.edttxt_hieght);
        edttxtWater = view.findViewById(R.id.edttxt_water);
        edttxtCalories = view.findViewById(R.id.edttxt_calories);
        txft = view.findViewById(R.id.txft);
        txtcm = view.findViewById(R.id.txtcm);
        // All four unit labels and the next button share this fragment as their listener, and
        // onClick branches on the view id.
        txft.setOnClickListener(this);
        txtcm.setOnClickListener(this);

        LinearLayout nextLayout = view.findViewById(R.id.lilnext);
        nextLayout.setOnClickListener(this);
        txkg = view.findViewById(R.id.txkg);
        txtlg = view.findViewById(R.id.txtlg);
        txkg.setOnClickListener(this);
        txtlg.setOnClickListener(this);

        return view;

    }

    @Override
    public void onClick(View view) {
        // Read once per click and compared with JELLY_BEAN in every toggle branch below.
        int sdk = android.os.Build.VERSION.SDK_INT;
        switch (view.getId()) {

            case R.id.txft:

                txft.setTextColor(Color.WHITE);
                txtcm.setTextColor(Color.BLACK);

                // Views below API 16 lack setBackground, hence the deprecated
                // setBackgroundDrawable in the first branch of each check.
                if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {

                    txft.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.button_bg_select));

                } else {
                    txft.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_bg_select));

                }
                if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {

                    txtcm.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.button_bg_unselect));

                } else {
                    txtcm.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_bg_unselect));

                }
                // Only the in-memory choice changes here; nothing is stored until the next button
                // passes validation.
                userheight = "ft";

                break;

            case R.id.txkg:

                txkg.setTextColor(Color.WHITE);
                txtlg.setTextColor(Color.BLACK);

                if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {

                    txkg.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.button_bg_select));

                } else {
                    txkg.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_bg_select));

                }
                if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {

                    txtlg.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.button_bg_unselect));

                } else {
                    txtlg.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_bg_unselect));

                }
                // Selecting kg restores the default weight unit, so tapping back and forth leaves
                // the last tap in effect.
                userweight = "kg";

                break;

            case R.id.txtcm:

                txft.setTextColor(Color.BLACK);
                txtcm.setTextColor(Color.WHITE);

                if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {

                    txft.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.button_bg_unselect));

                } else {
                    txft.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_bg_unselect));

                }
                if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {

                    txtcm.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.button_bg_select));

                } else {
                    txtcm.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_bg_select));

                }
                userheight = "cm";

                break;

            case R.id.txtlg:

                txkg.setTextColor(Color.BLACK);
                txtlg.setTextColor(Color.WHITE);

                if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {

                    txkg.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.button_bg_unselect));

                } else {
                    txkg.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_bg_unselect));

                }
                if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {

                    txtlg.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.button_bg_select));

                } else {
                    txtlg.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_bg_select));

                }
                // The suffix stored is literally "lgs", so a weight of 70 is saved as "70 lgs".
                userweight = "lgs";

                break;
            case R.id.lilnext:
                // Checks run height, weight, water, then calories, and only the first empty field
                // gets a toast; nothing is saved until all four are non-empty. The text is not
                // parsed here, so any non-empty content passes.
                if (edttxtHieght.getText().toString().isEmpty()) {
                    Toast.makeText(getContext(), "Ingrese su altura", Toast.LENGTH_SHORT).show();
                } else if (edttxtWeight.getText().toString().isEmpty()) {
                    Toast.makeText(getContext(), "Ingrese su Peso", Toast.LENGTH_SHORT).show();
                } else if (edttxtWater.getText().toString().isEmpty()) {
                    Toast.makeText(getContext(), "Ingrese su consumo de agua", Toast.LENGTH_SHORT).show();
                } else if (edttxtCalories.getText().toString().isEmpty()) {
                    Toast.makeText(getContext(), "Introduce tus Calorías", Toast.LENGTH_SHORT).show();
                } else {

                    // Example: height "170" with cm selected becomes "170 cm", weight "70" with
                    // the default unit becomes "70 kg", water "2000" becomes "2000 ml", and
                    // calories stay bare as "1800".
                    String height = edttxtHieght.getText().toString() + " " + userheight;
                    String weight = edttxtWeight.getText().toString() + " " + userweight;
                    String hydration = edttxtWater.getText().toString() + " ml";
                    String dailyCalories = edttxtCalories.getText().toString();
                    saveUserData(dailyCalories, hydration, height, weight);
                }


                break;

        }

    }

    public void saveUserData(String dailyCalories, String hydration, String height, String weight) {
        // Uses the same private preferences file as the first page, so these four keys sit next to
        // the saved name and gender.
        SharedPreferences s = getContext().getSharedPreferences("losebellyfatforman", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = s.edit();
        e.putString("calorías", dailyCalories);
        e.putString("Agua", hydration);
        e.putString("Altura", height);
        e.putString("Peso", weight);
        e.apply();
        e.commit();

        // The pager moves to index 2 only after all four values have been written.
        userDetailsActivity.getViewPager().setCurrentItem(2);
    }
}
