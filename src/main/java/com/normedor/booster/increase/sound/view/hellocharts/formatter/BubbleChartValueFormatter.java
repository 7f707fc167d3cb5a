/*
 * Contract for writing a bubble value's text into a given char array.
 */
package com.normedor.booster.increase.sound.view.hellocharts.formatter;

import lecho.lib.hellocharts.model.BubbleValue;

public interface BubbleChartValueFormatter {

    int formatChartValue(char[] formattedValue, BubbleValue value);
}
