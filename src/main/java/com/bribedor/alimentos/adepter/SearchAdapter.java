/*
 * Fills search result rows, one for each food in the caller's list, showing its name, its calories
 * per 100 g and a drawable looked up by name. Every row is inflated fresh from search_list_item.
 * Unlike the meal adapters, no meal filter is applied, so every item gets all its fields set.
 */
package com.bribedor.alimentos.adepter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribedor.alimentos.R;
import com.bribedor.alimentos.model.FoodModel;

import java.util.List;

public class SearchAdapter extends BaseAdapter {

    Context context;
    List<FoodModel> list;
    LayoutInflater inflater;

    public SearchAdapter(Context context, List<FoodModel> list) {
        this.context = context;
        // Kept by reference, so the rows follow the current contents of the caller's list.
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = inflater.inflate(R.layout.search_list_item, null);

        TextView foodTextView = v.findViewById(R.id.searchFoodTextView);
        TextView caloriesTextView = v.findViewById(R.id.searchCaloriesTextView);
        ImageView foodImageView = v.findViewById(R.id.searchFoodImageView);

        String foodDetails = list.get(position).getFoodName();

        // The stored calorie value is multiplied by 100 to match the per-100g label and then
        // truncated, so 0.525 becomes 52.
        int caloriesValue = (int) (list.get(position).getCalories()*100);
        String calories = String.valueOf(caloriesValue);

        foodTextView.setText(foodDetails);
        caloriesTextView.setText(calories+" calor\u00edas por 100g");
        //get resourse id from string
        int resId = context.getResources().getIdentifier(list.get(position).getImage(), "drawable", "com.bribedor.alimentos");
        // getIdentifier yields 0 when the image name matches no drawable in the app's package.
        foodImageView.setImageResource(resId);

        return v;
    }
}
