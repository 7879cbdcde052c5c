/* Stand-in for the AnyChart renderer (not served by the registry): keeps the data and settings it is given and draws nothing. */
package com.anychart;

import com.anychart.charts.CircularGauge;

public class AnyChart {

    private AnyChart() {
    }

    public static CircularGauge circular() {
        return new CircularGauge();
    }
}
