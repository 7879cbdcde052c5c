/* Stand-in for the AnyChart renderer (not served by the registry): keeps the data and settings it is given and draws nothing. */
package com.anychart.graphics.vector;

public class SolidFill implements Fill {

    private final String color;
    private final double opacity;

    public SolidFill(String color, double opacity) {
        this.color = color;
        this.opacity = opacity;
    }
}
