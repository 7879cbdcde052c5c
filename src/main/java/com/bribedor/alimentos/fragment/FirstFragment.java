/*
 * Collects the user's name and a gender choice on the first onboarding page, saves them to a
 * private preferences file and advances the host's pager. onAttach keeps the host as a
 * UserDetailsActivity, and onCreateView binds the views and routes every click to onClick. onClick
 * either toggles the gender selection or validates the name and calls saveUserData. The selected
 * gender lives in usergender between clicks, so the value saved is whichever option was tapped
 * last, or the default when none was.
 */
package com.bribedor.alimentos.fragment;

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

public class FirstFragment extends Fragment implements View.OnClickListener {

    private EditText edttxtName;
    private LinearLayout lilfemale, lilmale;
    private TextView txtfemale, txtmale;
    private UserDetailsActivity userDetailsActivity;
    /**
     * Preselected value; it is saved unchanged if the user never taps either gender option.
     */
    private String usergender = "Mujer";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a UserDetailsActivity; any other host throws ClassCastException here,
        // and saveUserData relies on this reference to reach the pager.
        userDetailsActivity = (UserDetailsActivity) context;
    }

    public static FirstFragment newInstance() {
        return new FirstFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.intro_first, container, false);
        edttxtName = view.findViewById(R.id.edttxt_name);
        lilfemale = view.findViewById(R.id.lilfemale);
        lilmale = view.findViewById(R.id.lilmale);
        txtfemale = view.findViewById(R.id.txtfemale);
        txtmale = view.findViewById(R.id.txtmale);

        LinearLayout nextLayout = view.findViewById(R.id.lilnext);
        // The fragment itself handles all three clicks, and onClick tells them apart by view id.
        nextLayout.setOnClickListener(this);
        lilfemale.setOnClickListener(this);
        lilmale.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        int sdk = android.os.Build.VERSION.SDK_INT;
        switch (view.getId()) {

            case R.id.lilnext:
                // Only a zero-length name is rejected; a name made of spaces passes and is stored
                // as typed.
                if (edttxtName.getText().toString().isEmpty()) {
                    Toast.makeText(getContext(), "Introduzca su nombre", Toast.LENGTH_SHORT).show();
                } else {
                    saveUserData(edttxtName.getText().toString(), usergender);
                }


                break;

            case R.id.lilfemale:

                txtfemale.setTextColor(Color.WHITE);
                txtmale.setTextColor(Color.BLACK);

                // setBackground exists only from API 16, so older devices use the deprecated
                // setBackgroundDrawable; each branch shows the tapped option as selected and the
                // other as unselected.
                if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {

                    lilfemale.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.button_bg_select));

                } else {
                    lilfemale.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_bg_select));

                }
                if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {

                    lilmale.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.button_bg_unselect));

                } else {
                    lilmale.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_bg_unselect));

                }
                usergender = "Mujer";

                break;
            case R.id.lilmale:

                txtfemale.setTextColor(Color.BLACK);
                txtmale.setTextColor(Color.WHITE);

                if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {

                    lilfemale.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.button_bg_unselect));

                } else {
                    lilfemale.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_bg_unselect));

                }
                if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {

                    lilmale.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.button_bg_select));

                } else {
                    lilmale.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_bg_select));

                }
                usergender = "Masculina";

                break;
        }

    }

    public void saveUserData(String name, String gender) {
        // Writes into the same private preferences file that SecondFragment and TherdFragment use,
        // under the name and gender keys.
        SharedPreferences s = getContext().getSharedPreferences("losebellyfatforman", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = s.edit();
        e.putString("Nombre", name);
        e.putString("Género", gender);
        e.apply();
        e.commit();
        // Page 1 is the next onboarding page, and navigation happens only after the values are
        // written.
        userDetailsActivity.getViewPager().setCurrentItem(1);
    }
}
