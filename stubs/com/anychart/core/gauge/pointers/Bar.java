/* Stand-in for the AnyChart renderer (not served by the registry): keeps the data and settings it is given and draws nothing. */
package com.anychart.core.gauge.pointers;

import com.anychart.Settings;
import com.anychart.graphics.vector.Fill;

public class Bar extends Settings<Bar> {

    public Bar dataIndex(Number index) {
        return set("dataIndex", index);
    }

    public Bar radius(double radius) {
        return set("radius", radius);
    }

    public Bar width(double width) {
        return set("width", width);
    }

    public Bar fill(Fill fill) {
        return set("fill", fill);
    }

    public Bar stroke(String stroke) {
        return set("stroke", stroke);
    }

    public Bar zIndex(double zIndex) {
        return set("zIndex", zIndex);
    }
}
