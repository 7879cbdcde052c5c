/* Stand-in for the AnyChart renderer (not served by the registry): keeps the data and settings it is given and draws nothing. */
package com.anychart.charts;

import com.anychart.Settings;
import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.core.axes.Circular;
import com.anychart.core.gauge.pointers.Bar;
import com.anychart.enums.Anchor;
import com.anychart.graphics.vector.text.HAlign;
import com.anychart.graphics.vector.text.VAlign;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CircularGauge extends Settings<CircularGauge> {

    private List<DataEntry> data = new ArrayList<>();
    private final Map<Number, Circular> axes = new HashMap<>();
    private final Map<Number, Label> labels = new HashMap<>();
    private final Map<Number, Bar> bars = new HashMap<>();

    public void data(List<DataEntry> data) {
        this.data = data;
    }

    public List<DataEntry> getData() {
        return data;
    }

    public CircularGauge fill(String color) {
        return set("fill", color);
    }

    public CircularGauge stroke(String stroke) {
        return set("stroke", stroke);
    }

    public CircularGauge padding(double top, double right, double bottom, double left) {
        return set("padding", new double[]{top, right, bottom, left});
    }

    public CircularGauge margin(double top, double right, double bottom, double left) {
        return set("margin", new double[]{top, right, bottom, left});
    }

    public CircularGauge startAngle(double angle) {
        return set("startAngle", angle);
    }

    public CircularGauge sweepAngle(double angle) {
        return set("sweepAngle", angle);
    }

    /**
     * Keys are compared with Number.equals, so axis(0) and axis(0.0) give two different axes here,
     * while AnyChart treats both as index 0; label and bar keep the same rule.
     */
    public Circular axis(Number index) {
        return axes.computeIfAbsent(index, i -> new Circular());
    }

    public Label label(Number index) {
        return labels.computeIfAbsent(index, i -> new Label());
    }

    public Bar bar(Number id) {
        return bars.computeIfAbsent(id, i -> new Bar());
    }

    public static class Label extends Settings<Label> {

        public Label text(String text) {
            return set("text", text);
        }

        public Label useHtml(boolean useHtml) {
            return set("useHtml", useHtml);
        }

        public Label hAlign(HAlign hAlign) {
            return set("hAlign", hAlign);
        }

        public Label vAlign(VAlign vAlign) {
            return set("vAlign", vAlign);
        }

        public Label anchor(Anchor anchor) {
            return set("anchor", anchor);
        }

        public Label padding(double top, double right, double bottom, double left) {
            return set("padding", new double[]{top, right, bottom, left});
        }

        public Label height(String height) {
            return set("height", height);
        }

        public Label offsetY(String offsetY) {
            return set("offsetY", offsetY);
        }

        public Label offsetX(double offsetX) {
            return set("offsetX", offsetX);
        }
    }
}
