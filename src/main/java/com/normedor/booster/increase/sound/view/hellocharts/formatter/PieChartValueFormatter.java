/*
 * Contract for writing a slice value's text into a given char array.
 */
package com.normedor.booster.increase.sound.view.hellocharts.formatter;

import lecho.lib.hellocharts.model.SliceValue;

public interface PieChartValueFormatter {

    int formatChartValue(char[] formattedValue, SliceValue value);
}
