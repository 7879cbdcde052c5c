/*
 * Lists one row per recorded day with its date and weight, in the reverse of the input order. The
 * constructor copies and reverses the given days, then fetches a DaysFoodLab once. That object's
 * getWeightType text is appended as the unit to every weight. For each row, getView inflates
 * statistics_listitem and writes the formatted date and weight.
 */
package com.bribedor.alimentos.adepter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribedor.alimentos.R;
import com.bribedor.alimentos.model.DaysFoodLab;
import com.bribedor.alimentos.model.DaysFoodModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class WeightStatsAdapter extends BaseAdapter {

    Context context;
    List<DaysFoodModel> list = new ArrayList<>();
    LayoutInflater inflater;
    DaysFoodLab daysFoodLab;

    public WeightStatsAdapter(Context context, List<DaysFoodModel> list) {
        this.context = context;
        this.list.addAll(list);
        // Reversing the private copy leaves the caller's list untouched and puts its last entry at
        // position 0.
        Collections.reverse(this.list);
        this.inflater = LayoutInflater.from(context);
        daysFoodLab = DaysFoodLab.get(context);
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
        TextView wDateTextView = view.findViewById(R.id.statsDateTextView);
        TextView wValueTextView = view.findViewById(R.id.statsValueTextView);
        String weightStr;

        // Uses the default locale, so in English the 5th of March shows as "5 Mar".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d MMM");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(list.get(position).getDate());
        String dateStr = simpleDateFormat.format(calendar.getTime());

        // whole weights are shown without decimals
        if(list.get(position).getWeight()%1==0) {
            // For example, 70.0 prints as "70", while 70.5 fails the check and prints as "70.5".
            weightStr = String.valueOf((int) list.get(position).getWeight());
        }else{
            weightStr = String.valueOf(list.get(position).getWeight());
        }

        wDateTextView.setText(dateStr);
        // The unit text is appended with no separator, so the label is the number followed
        // directly by getWeightType's text.
        wValueTextView.setText(weightStr+daysFoodLab.getWeightType());
        return view;
    }
}
