/*
 * Contract for writing a subcolumn value's text into a given char array.
 */
package com.normedor.booster.increase.sound.view.hellocharts.formatter;

import lecho.lib.hellocharts.model.SubcolumnValue;

public interface ColumnChartValueFormatter {

    int formatChartValue(char[] formattedValue, SubcolumnValue value);
}
