/*
 * Shows the user's stored profile and lets them restart the profile setup. onCreate inflates the
 * layout and wires the back arrow and the change-profile link in initializeviews. It then fills
 * six text views from the "losebellyfatforman" preferences in getUserData, so the views must be
 * looked up before getUserData writes to them. Each resume logs a select-content analytics event.
 */
package com.bribedor.alimentos.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bribedor.alimentos.R;
import com.bribedor.alimentos.util.InterAdListener;
import com.bribedor.alimentos.util.Methods;
import com.google.firebase.analytics.FirebaseAnalytics;

public class ActivityMyProfile extends AppCompatActivity {

    private TextView nameProfile, caloriesProfile, heightProfile, weightProfile, genderProfile, waterProfile;

    private Methods methods;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activyt_profile);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The Methods helper is kept in a field because the change-profile click handler later
        // calls showInter on it.
        methods = new Methods(this);

        initializeviews();

        getUserData();

    }

    private void initializeviews() {

        ImageView back_btn = findViewById(R.id.back_arrow);

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        nameProfile = findViewById(R.id.name_profile);
        genderProfile = findViewById(R.id.gender_profile);
        caloriesProfile = findViewById(R.id.calories_profile);
        waterProfile = findViewById(R.id.water_profile);
        heightProfile = findViewById(R.id.height_profile);
        weightProfile = findViewById(R.id.weight_profile);

        TextView profile = findViewById(R.id.change_profile);

        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // UserDetailsActivity is started only from the listener's onClick, so navigation
                // waits for showInter to call back; finishing this screen afterwards keeps it off
                // the back stack.
                methods.showInter(new InterAdListener() {
                    @Override
                    public void onClick() {

                        Intent intent = new Intent(ActivityMyProfile.this, UserDetailsActivity.class);

                        startActivity(intent);

                        finish();

                    }
                });

            }
        });
    }

    private void getUserData() {

        // MainActivity reads this same preferences file for its first-run targets. A missing key
        // yields null, which is passed straight to setText.
        SharedPreferences prefs = getSharedPreferences(
                "losebellyfatforman", MODE_PRIVATE);

        String name = prefs.getString("Nombre", null);
        String gender = prefs.getString("Género", null);
        String calories = prefs.getString("calorías", null);
        String water = prefs.getString("Agua", null);
        String height = prefs.getString("Altura", null);
        String weight = prefs.getString("Peso", null);

        nameProfile.setText(name);
        genderProfile.setText(gender);
        caloriesProfile.setText(calories);
        waterProfile.setText(water);
        weightProfile.setText(weight);
        heightProfile.setText(height);
    }

    @Override
    public void onBackPressed() {
        // Ends the screen directly instead of going through the default back handling.
        finish();
    }

    @Override
    protected void onResume() {

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "activity_my_profile_id");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ActivityMyProfile");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
        // This runs on every resume, so each return to this screen logs the event again.
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        super.onResume();
    }
}
