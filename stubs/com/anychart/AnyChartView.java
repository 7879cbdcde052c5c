/* Stand-in for the AnyChart renderer (not served by the registry): keeps the data and settings it is given and draws nothing. */
package com.anychart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.anychart.charts.CircularGauge;

public class AnyChartView extends FrameLayout {

    private View progressBar;
    private CircularGauge chart;

    public AnyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressBar(View progressBar) {
        this.progressBar = progressBar;
    }

    /** Nothing is left to load once the chart is set, so the progress bar goes. */
    public void setChart(CircularGauge chart) {
        this.chart = chart;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public CircularGauge getChart() {
        return chart;
    }
}
