/*
 * Builds list rows for logged foods, filling a row only when the food's meal tag is "Almuerza".
 * The adapter keeps the caller's list as given. Each getView call inflates a fresh
 * added_food_list_item, sets the image from a drawable name, writes the name with its quantity and
 * the calories, and picks a line count from the measured text width.
 */
package com.bribedor.alimentos.adepter;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribedor.alimentos.R;
import com.bribedor.alimentos.model.FoodModel;

import java.util.List;

public class LunchFoodsAdapter extends BaseAdapter {

    Context context;
    List<FoodModel> list;
    LayoutInflater inflater;

    public LunchFoodsAdapter(Context context, List<FoodModel> list) {
        this.context = context;
        // Not copied, so items the caller adds or removes show up in this adapter's count and
        // positions.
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
        View v = inflater.inflate(R.layout.added_food_list_item, null);
        TextView foodAndQuantityTextView = v.findViewById(R.id.foodAndQuantityTextView);
        TextView totalCaloriesTextView = v.findViewById(R.id.totalCaloriesTextView);
        ImageView imageView = v.findViewById(R.id.image);

        // Foods logged under another meal still get a row, but it is the inflated layout with
        // nothing filled in.
        if(list.get(position).getWhichMeal().equals("Almuerza")){
            // A name with no matching drawable makes getIdentifier return 0.
            int resId = context.getResources().getIdentifier(list.get(position).getImage(), "drawable", "com.bribedor.alimentos");
            imageView.setImageResource(resId);

            String foodName = list.get(position).getFoodName();
            String quantity = String.valueOf(list.get(position).getQuantity());
            foodAndQuantityTextView.setText(foodName+" ("+quantity+")");

            int screenSize = context.getResources().getDisplayMetrics().widthPixels;
            // With a 1440-pixel screen this is 1440*86/100 = 1238, the remainder being dropped.
            screenSize = screenSize*86/100;

            // one line per 86% of the screen width the text needs
            TextPaint textPaint = foodAndQuantityTextView.getPaint();
            float textWidth = textPaint.measureText(foodName+" ("+quantity+")");
            // textWidth is cast to int before the integer division, so 3000.0 pixels over 1238
            // gives 2 and lineNo becomes 3, while text under 1238 pixels stays on one line.
            int lines = (int) textWidth/screenSize;
            int lineNo = lines + 1;
            foodAndQuantityTextView.setLines(lineNo);
            totalCaloriesTextView.setText(String.valueOf(list.get(position).getCaloriesInt()));
        }

        return v;
    }
}
