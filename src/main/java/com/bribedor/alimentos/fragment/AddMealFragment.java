/*
 * Lets the user pick a food to log. With an empty search box the list shows DaysFoodLab's recently
 * added foods, and typing switches it to a LIKE search on food_table that populateArray runs.
 * foodList is the shared state: each text change replaces it, and a tap reads from it. A tap goes
 * through Methods.showInter, whose callback stores the chosen FoodModel in the static foodModel
 * field and sends it as Gson JSON under the myjson extra to AddFoodActivity.
 */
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

public class AddMealFragment extends Fragment {
    /**
     * Static, so it outlives this fragment and holds the last food tapped in any instance. It is
     * set just before AddFoodActivity is started.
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
        // The cast makes hosting this fragment in any activity other than MainActivity throw
        // ClassCastException.
        this.activity = (MainActivity) activity;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        this.foodList = new ArrayList<>();
        this.mDatabaseHelper = new DatabaseHelper(getActivity());
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_add_meal, viewGroup, false);
        this.methods = new Methods(this.activity);
        view.findViewById(R.id.back_arrow).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
        this.recentlyAddedHeadingTextView = view.findViewById(R.id.recentlyAddedHeadingTextView);
        this.emptyMessageTextView = view.findViewById(R.id.emptyMessageTextView);
        this.currentWeightEditText = view.findViewById(R.id.currentWeightEditText);
        // The watcher uses listView, which is assigned further down before onCreateView returns,
        // so it is set by the time any typing fires this.
        this.currentWeightEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            // Both headers are hidden first, and each branch re-shows only what applies.
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String text = charSequence.toString();
                recentlyAddedHeadingTextView.setVisibility(View.GONE);
                emptyMessageTextView.setVisibility(View.GONE);
                // Whitespace-only input counts as empty, so typing only spaces shows the recent
                // list instead of searching.
                if (text.trim().equals("")) {
                    foodList = DaysFoodLab.get(getActivity()).getRecentlyAddedFoods();
                    recentlyAddedHeadingTextView.setVisibility(View.VISIBLE);
                    if (foodList.isEmpty()) {
                        emptyMessageTextView.setVisibility(View.VISIBLE);
                    } else {
                        searchAdapter = new SearchAdapter(getActivity(), foodList);
                        listView.setAdapter(searchAdapter);
                    }
                    // When the recent list is empty, this still sets an adapter over the empty
                    // list, which clears the previous search results from the view.
                    searchAdapter = new SearchAdapter(getActivity(), foodList);
                    listView.setAdapter(searchAdapter);
                    return;
                }
                // populateArray appends, so a fresh list is needed here to drop the previous
                // search's rows.
                foodList = new ArrayList<>();
                // Quotes are doubled so the search text stays inside the SQL string literal
                String pattern = "%" + text.trim().replace("'", "''") + "%";
                // For the input o'neil the pattern is %o''neil%. A typed % or _ is passed through
                // and acts as a LIKE wildcard. SQLite's LIKE ignores ASCII case, so milk also
                // matches Milk, and the rows come back sorted by food_name.
                populateArray("SELECT * FROM food_table WHERE food_name LIKE '" + pattern + "'" + "ORDER BY food_name");
                searchAdapter = new SearchAdapter(getActivity(), foodList);
                listView.setAdapter(searchAdapter);
            }
        });
        this.listView = view.findViewById(R.id.listView);
        this.foodList = DaysFoodLab.get(getActivity()).getRecentlyAddedFoods();
        // When there are no recent foods, only the empty message is shown and the list gets no
        // adapter.
        if (this.foodList.isEmpty()) {
            this.emptyMessageTextView.setVisibility(View.VISIBLE);
        } else {
            this.searchAdapter = new SearchAdapter(getActivity(), this.foodList);
            this.listView.setAdapter(this.searchAdapter);
        }
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                // position is final so the callback can use it. foodList is read when the callback
                // runs, so it indexes whichever list is current at that moment.
                methods.showInter(new InterAdListener() {
                    public void onClick() {
                        AddMealFragment.foodModel = foodList.get(position);
                        String json = new Gson().toJson(foodList.get(position));
                        Intent intent = new Intent(getActivity(), AddFoodActivity.class);
                        intent.putExtra("myjson", json);
                        startActivity(intent);
                    }
                });
            }
        });
        return view;
    }

    /**
     * Appends one FoodModel per cursor row to foodList, reading columns 1 to 16 by position: a
     * string, eleven doubles, then four strings. Column 0 is never read, so the query must return
     * at least 17 columns in that order. The cursor is closed after the last row.
     */
    public void populateArray(String query) {
        Cursor data = this.mDatabaseHelper.getData(query);
        while (data.moveToNext()) {
            this.foodList.add(new FoodModel(data.getString(1), data.getDouble(2), data.getDouble(3), data.getDouble(4), data.getDouble(5), data.getDouble(6), data.getDouble(7), data.getDouble(8), data.getDouble(9), data.getDouble(10), data.getDouble(11), data.getDouble(12), data.getString(13), data.getString(14), data.getString(15), data.getString(16)));
        }
        data.close();
    }
}
