package com.bribedor.alimentos.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bribedor.alimentos.R;
import com.bribedor.alimentos.activity.AddFoodActivity;
import com.bribedor.alimentos.activity.MainActivity;
import com.bribedor.alimentos.adepter.SearchAdapter;
import com.bribedor.alimentos.db.DatabaseHelper;
import com.bribedor.alimentos.model.DaysFoodLab;
import com.bribedor.alimentos.model.FoodModel;
import com.bribedor.alimentos.util.InterAdListener;
import com.bribedor.alimentos.util.Methods;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick a food, either from recently added foods or by a name search, and opens
 * AddFoodActivity for it.
 */
public class AddMealFragment extends Fragment {
    /**
     * Static, so it is shared across instances. It is set just before AddFoodActivity starts, in
     * addition to the JSON extra.
     */
    public static FoodModel foodModel;
    MainActivity activity;
    EditText currentWeightEditText;
    TextView emptyMessageTextView;
    List<FoodModel> foodList;
    ListView listView;
    DatabaseHelper mDatabaseHelper;
    Methods methods;
    TextView recentlyAddedHeadingTextView;
    SearchAdapter searchAdapter;

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        this.foodList = new ArrayList();
        this.mDatabaseHelper = new DatabaseHelper(getActivity());
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_add_meal, viewGroup, false);
        this.methods = new Methods(this.activity);
        ((ImageView) view.findViewById(R.id.back_arrow)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AddMealFragment.this.activity.onBackPressed();
            }
        });
        this.recentlyAddedHeadingTextView = (TextView) view.findViewById(R.id.recentlyAddedHeadingTextView);
        this.emptyMessageTextView = (TextView) view.findViewById(R.id.emptyMessageTextView);
        this.currentWeightEditText = (EditText) view.findViewById(R.id.currentWeightEditText);
        this.currentWeightEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            // Both headers are hidden first, and each branch re-shows only what applies.
            // Visibility 8 is GONE and 0 is VISIBLE.
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                String text = charSequence.toString();
                AddMealFragment.this.recentlyAddedHeadingTextView.setVisibility(8);
                AddMealFragment.this.emptyMessageTextView.setVisibility(8);
                // With a blank query the recent list comes back. The adapter is replaced even when
                // that list is empty, so old search results do not stay on screen.
                if (text.trim().equals("")) {
                    AddMealFragment.this.foodList = DaysFoodLab.get(AddMealFragment.this.getActivity()).getRecentlyAddedFoods();
                    AddMealFragment.this.recentlyAddedHeadingTextView.setVisibility(0);
                    if (AddMealFragment.this.foodList.isEmpty()) {
                        AddMealFragment.this.emptyMessageTextView.setVisibility(0);
                    } else {
                        AddMealFragment.this.searchAdapter = new SearchAdapter(AddMealFragment.this.getActivity(), AddMealFragment.this.foodList);
                        AddMealFragment.this.listView.setAdapter(AddMealFragment.this.searchAdapter);
                    }
                    AddMealFragment.this.searchAdapter = new SearchAdapter(AddMealFragment.this.getActivity(), AddMealFragment.this.foodList);
                    AddMealFragment.this.listView.setAdapter(AddMealFragment.this.searchAdapter);
                    return;
                }
                // The list is reset before populateArray, because populateArray only appends.
                AddMealFragment.this.foodList = new ArrayList();
                // Quotes are doubled so the search text stays inside the SQL string literal
                String str = "%" + text.trim().replace("'", "''") + "%";
                // % on both sides makes this a substring match. No rows leaves an empty adapter,
                // and the empty message stays hidden.
                AddMealFragment.this.populateArray("SELECT * FROM food_table WHERE food_name LIKE '" + str + "'" + "ORDER BY food_name");
                AddMealFragment.this.searchAdapter = new SearchAdapter(AddMealFragment.this.getActivity(), AddMealFragment.this.foodList);
                AddMealFragment.this.listView.setAdapter(AddMealFragment.this.searchAdapter);
            }
        });
        this.listView = (ListView) view.findViewById(R.id.listView);
        this.foodList = DaysFoodLab.get(getActivity()).getRecentlyAddedFoods();
        // On first show the adapter is set only when recent foods exist; otherwise the list view
        // has no adapter until the user types.
        if (this.foodList.isEmpty()) {
            this.emptyMessageTextView.setVisibility(0);
        } else {
            this.searchAdapter = new SearchAdapter(getActivity(), this.foodList);
            this.listView.setAdapter(this.searchAdapter);
        }
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long j) {
                // The ad runs first. The item is read from foodList only in the callback, so it
                // uses whatever list is current at that moment, at the same index.
                AddMealFragment.this.methods.showInter(new InterAdListener() {
                    public void onClick() {
                        AddMealFragment.foodModel = AddMealFragment.this.foodList.get(i);
                        String json = new Gson().toJson(AddMealFragment.this.foodList.get(i));
                        Intent intent = new Intent(AddMealFragment.this.getActivity(), AddFoodActivity.class);
                        intent.putExtra("myjson", json);
                        AddMealFragment.this.startActivity(intent);
                    }
                });
            }
        });
        return view;
    }

    /**
     * Column 0 is skipped. Columns 1 to 16 map by position onto FoodModel's constructor, so the
     * order of the queried columns must match it exactly.
     */
    public void populateArray(String str) {
        Cursor data = this.mDatabaseHelper.getData(str);
        while (data.moveToNext()) {
            this.foodList.add(new FoodModel(data.getString(1), data.getDouble(2), data.getDouble(3), data.getDouble(4), data.getDouble(5), data.getDouble(6), data.getDouble(7), data.getDouble(8), data.getDouble(9), data.getDouble(10), data.getDouble(11), data.getDouble(12), data.getString(13), data.getString(14), data.getString(15), data.getString(16)));
        }
        data.close();
    }
}
