/* Stand-in for the MPAndroidChart renderer (not served by the registry): keeps what it is given and draws nothing. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;

public class BarChart extends Chart<BarData> {

    private final XAxis xAxis = new XAxis();
    private final AxisBase axisRight = new AxisBase();
    private boolean fitBars;
    private float viewX;
    private float visibleXRangeMaximum;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public AxisBase getAxisRight() {
        return axisRight;
    }

    public void setFitBars(boolean fitBars) {
        this.fitBars = fitBars;
    }

    /**
     * Only stored here; MPAndroidChart would scroll the viewport so that x sits at its left edge.
     */
    public void moveViewToX(float x) {
        viewX = x;
    }

    public void setVisibleXRangeMaximum(float maximum) {
        visibleXRangeMaximum = maximum;
    }
}
