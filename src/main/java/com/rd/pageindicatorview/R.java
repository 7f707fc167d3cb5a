package com.rd.pageindicatorview;

/**
 * Provides application identifiers.
 */

public final class R {
    public static final class attr {
        public static final int piv_animationDuration = 0x7f0100e1;
        public static final int piv_animationType = 0x7f0100e2;
        public static final int piv_autoVisibility = 0x7f0100dd;
        public static final int piv_count = 0x7f0100d7;
        public static final int piv_dynamicCount = 0x7f0100d8;
        public static final int piv_interactiveAnimation = 0x7f0100e0;
        public static final int piv_orientation = 0x7f0100d4;
        public static final int piv_padding = 0x7f0100da;
        public static final int piv_radius = 0x7f0100d9;
        public static final int piv_rtl_mode = 0x7f0100e3;
        public static final int piv_scaleFactor = 0x7f0100dc;
        public static final int piv_select = 0x7f0100d6;
        public static final int piv_selectedColor = 0x7f0100df;
        public static final int piv_strokeWidth = 0x7f0100db;
        public static final int piv_unselectedColor = 0x7f0100de;
        public static final int piv_viewPager = 0x7f0100d5;
    }

    public static final class id {
        public static final int auto = 0x7f0c002c;
        public static final int color = 0x7f0c0024;
        public static final int drop = 0x7f0c0025;
        public static final int fill = 0x7f0c0026;
        public static final int horizontal = 0x7f0c0022;
        public static final int none = 0x7f0c000e;
        public static final int off = 0x7f0c002d;
        public static final int on = 0x7f0c002e;
        public static final int scale = 0x7f0c0027;
        public static final int slide = 0x7f0c0028;
        public static final int swap = 0x7f0c0029;
        public static final int thinWorm = 0x7f0c002a;
        public static final int vertical = 0x7f0c0023;
        public static final int worm = 0x7f0c002b;
    }

    public static final class styleable {
        public static final int PageIndicatorView_piv_animationDuration = 13;
        public static final int PageIndicatorView_piv_animationType = 14;
        public static final int PageIndicatorView_piv_autoVisibility = 9;
        public static final int PageIndicatorView_piv_count = 3;
        public static final int PageIndicatorView_piv_dynamicCount = 4;
        public static final int PageIndicatorView_piv_interactiveAnimation = 12;
        public static final int PageIndicatorView_piv_orientation = 0;
        public static final int PageIndicatorView_piv_padding = 6;
        public static final int PageIndicatorView_piv_radius = 5;
        public static final int PageIndicatorView_piv_rtl_mode = 15;
        public static final int PageIndicatorView_piv_scaleFactor = 8;
        public static final int PageIndicatorView_piv_select = 2;
        public static final int PageIndicatorView_piv_selectedColor = 11;
        public static final int PageIndicatorView_piv_strokeWidth = 7;
        public static final int PageIndicatorView_piv_unselectedColor = 10;
        public static final int PageIndicatorView_piv_viewPager = 1;
        public static final int[] PageIndicatorView = {
                R.attr.piv_orientation,
                R.attr.piv_viewPager,
                R.attr.piv_select,
                R.attr.piv_count,
                R.attr.piv_dynamicCount,
                R.attr.piv_radius,
                R.attr.piv_padding,
                R.attr.piv_strokeWidth,
                R.attr.piv_scaleFactor,
                R.attr.piv_autoVisibility,
                R.attr.piv_unselectedColor,
                R.attr.piv_selectedColor,
                R.attr.piv_interactiveAnimation,
                R.attr.piv_animationDuration,
                R.attr.piv_animationType,
                R.attr.piv_rtl_mode
        };
    }
}
