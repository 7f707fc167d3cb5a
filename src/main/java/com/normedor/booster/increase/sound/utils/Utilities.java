/*
 * Static formatting helpers: one splits a millisecond count into hours, minutes and seconds for a
 * clock string, and the other turns a frequency in hertz into a Hz or kHz label. Both format with
 * Locale.US, so the output does not follow the device locale.
 */
package com.normedor.booster.increase.sound.utils;

import java.util.Locale;

public class Utilities {

    /**
     * 65000 gives "1:05", 3725000 gives "1:02:05".
     */
    public static String milliSecondsToTimer(long milliseconds) {
        long hours = milliseconds / 3600000;
        // Taking the hour remainder first keeps minutes in 0..59: 3725000 % 3600000 is 125000,
        // which gives 2.
        long minutes = milliseconds % 3600000 / 60000;
        long seconds = milliseconds % 60000 / 1000;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    /**
     * Band label: 60 gives "60 Hz", 14000 gives "14 kHz", 3600 gives "3.6 kHz".
     */
    public static String changerTitleNumberHZ(int hz) {
        if (hz < 1000) {
            return hz + " Hz";
        }
        if (hz % 1000 == 0) {
            return hz / 1000 + " kHz";
        }
        return String.format(Locale.US, "%.1f kHz", hz / 1000f);
    }
}
