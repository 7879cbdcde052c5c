/* Stand-in for the AnyChart renderer (not served by the registry): keeps the data and settings it is given and draws nothing. */
package com.anychart.core.axes;

import com.anychart.Settings;
import com.anychart.graphics.vector.Fill;

public class Circular extends Settings<Circular> {

    private final Scale scale = new Scale();
    private final Toggle labels = new Toggle();
    private final Toggle ticks = new Toggle();
    private final Toggle minorTicks = new Toggle();

    public Circular radius(double radius) {
        return set("radius", radius);
    }

    public Circular width(double width) {
        return set("width", width);
    }

    public Circular fill(Fill fill) {
        return set("fill", fill);
    }

    public Scale scale() {
        return scale;
    }

    /**
     * The string given here is stored apart from the Toggle that ticks() returns, so neither sees
     * the other, while in AnyChart both reach one ticks object.
     */
    public Circular ticks(String settings) {
        return set("ticks", settings);
    }

    public Circular minorTicks(String settings) {
        return set("minorTicks", settings);
    }

    public Toggle labels() {
        return labels;
    }

    public Toggle ticks() {
        return ticks;
    }

    public Toggle minorTicks() {
        return minorTicks;
    }

    public static class Scale extends Settings<Scale> {

        public Scale minimum(double minimum) {
            return set("minimum", minimum);
        }

        public Scale maximum(double maximum) {
            return set("maximum", maximum);
        }
    }

    public static class Toggle extends Settings<Toggle> {

        public Toggle enabled(boolean enabled) {
            return set("enabled", enabled);
        }
    }
}
