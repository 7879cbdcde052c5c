/* Stand-in for the MPAndroidChart renderer (not served by the registry): keeps what it is given and draws nothing. */
package com.github.mikephil.charting.formatter;

public class PercentFormatter extends ValueFormatter {
}
