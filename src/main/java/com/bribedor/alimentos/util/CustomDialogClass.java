/*
 * Title-less dialog over MainActivity with two buttons: one closes it and has the activity show
 * AddCustomFoodFragment, the other only closes it.
 */
package com.bribedor.alimentos.util;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import com.bribedor.alimentos.R;
import com.bribedor.alimentos.activity.MainActivity;
import com.bribedor.alimentos.fragment.AddCustomFoodFragment;

/**
 * Offers adding a custom food to the database, which opens AddCustomFoodFragment.
 */
public class CustomDialogClass extends Dialog {

    private final MainActivity activity;

    public CustomDialogClass(MainActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android refuses window features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        findViewById(R.id.btn_add_custom).setOnClickListener(v -> {
            // Dismissed first so the dialog no longer covers the fragment that loads next.
            dismiss();
            activity.loadFragment(new AddCustomFoodFragment());
        });
        findViewById(R.id.btn_close).setOnClickListener(v -> dismiss());
    }
}
