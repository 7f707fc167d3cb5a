package com.valmenix.sdk40;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int colorAccent=0x7f050000;
        public static final int colorPrimary=0x7f050001;
        public static final int colorPrimaryDark=0x7f050002;
    }
    public static final class drawable {
        public static final int cc=0x7f020000;
        public static final int dd=0x7f020001;
    }
    public static final class id {
        public static final int bt_banner=0x7f070000;
        public static final int bt_load=0x7f070001;
        public static final int bt_loadandshow=0x7f070003;
        public static final int bt_show=0x7f070002;
    }
    public static final class layout {
        public static final int activity_main=0x7f040000;
    }
    public static final class mipmap {
        public static final int ic_launcher=0x7f030000;
        public static final int ic_launcher_round=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
    }
}
