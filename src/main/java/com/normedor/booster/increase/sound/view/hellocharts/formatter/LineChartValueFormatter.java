/*
 * Contract for writing a point value's text into a given char array.
 */
package com.normedor.booster.increase.sound.view.hellocharts.formatter;

import lecho.lib.hellocharts.model.PointValue;

public interface LineChartValueFormatter {

    int formatChartValue(char[] formattedValue, PointValue value);
}
