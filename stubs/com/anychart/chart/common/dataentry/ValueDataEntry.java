/* Stand-in for the AnyChart renderer (not served by the registry): keeps the data and settings it is given and draws nothing. */
package com.anychart.chart.common.dataentry;

public class ValueDataEntry extends DataEntry {

    public ValueDataEntry(String x, Number value) {
        setValue("x", x);
        setValue("value", value);
    }
}
