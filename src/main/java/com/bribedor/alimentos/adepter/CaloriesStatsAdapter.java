/*
 * Lists one row per day with its date and total calories, in the reverse of the input order. The
 * constructor copies the given days into its own list and reverses that copy, so later changes to
 * the caller's list are not seen. Position 0 holds the input's last element. For each row, getView
 * inflates statistics_listitem and formats the two values.
 */
package com.bribedor.alimentos.adepter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribedor.alimentos.R;
import com.bribedor.alimentos.model.DaysFoodModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class CaloriesStatsAdapter extends BaseAdapter {

    Context context;
    List<DaysFoodModel> list = new ArrayList<>();
    LayoutInflater inflater;

    public CaloriesStatsAdapter(Context context, List<DaysFoodModel> list) {
        this.context = context;
        // Copying before reversing leaves the caller's list in its original order.
        this.list.addAll(list);
        Collections.reverse(this.list);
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
        View view = inflater.inflate(R.layout.statistics_listitem, null);
        TextView sDateTextView = view.findViewById(R.id.statsDateTextView);
        TextView sValueTextView = view.findViewById(R.id.statsValueTextView);

        // Formats with the default locale, so in an English locale the 5th of March prints as "5
        // Mar".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d MMM");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(list.get(position).getDate());
        String dateStr = simpleDateFormat.format(calendar.getTime());
        // The cast truncates rather than rounds, so 1999.7 total calories is shown as 1999.
        String calorysStr = String.valueOf((int)list.get(position).getTotalCalories()) + " calor\u00edas";
        sDateTextView.setText(dateStr);
        sValueTextView.setText(calorysStr);
        return view;
    }
}
