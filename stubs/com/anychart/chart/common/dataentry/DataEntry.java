/* Stand-in for the AnyChart renderer (not served by the registry): keeps the data and settings it is given and draws nothing. */
package com.anychart.chart.common.dataentry;

import java.util.HashMap;
import java.util.Map;

public class DataEntry {

    private final Map<String, Object> values = new HashMap<>();

    public void setValue(String key, Object value) {
        values.put(key, value);
    }
}
