package com.sohu.focus.focusframework;

public final class R {
    public static final class layout {

        public static final int upgrade_dialog = 0x7f040129;
    }

    public static final class color {

        public static final int transparent = 0x7f0d00c8;

        public static final int bg_line = 0x7f0d0016;
        public static final int black = 0x7f0d001d;
        public static final int blue = 0x7f0d001e;
        public static final int fxb_blue = 0x7f0d0056;
        public static final int fxb_line_gray = 0x7f0d005f;
        public static final int fxb_text_back = 0x7f0d0062;
        public static final int fxb_text_gray = 0x7f0d0064;
        public static final int fxb_text_red = 0x7f0d0065;
        public static final int fxb_text_red_light = 0x7f0d0066;

        public static final int white = 0x7f0d00d6;

        public static final int gray = 0x7f0d006b;

        public static final int text_comm = 0x7f0d00b5;

        public static final int fxb_white = 0x7f0d0068;

        public static final int fxb_bg_gray_light = 0x7f0d0055;
    }

    public static final class id {
        public static final int up_titles = 0x7f0e03fc;

        public static final int lib_pb = 0x7f0e03fd;
        public static final int upgrade_content = 0x7f0e03fe;
        public static final int upgrade_ok = 0x7f0e03ff;
        public static final int upgrade_cancel = 0x7f0e0400;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f090003;

        /** Application theme. */
        public static final int AppTheme = 0x7f090078;

        public static final int ProgressBar_Mini = 0x7f0900a7;
    }

    public static final class string {
        public static final int app_name = 0x7f070025;

        public static final int uprade_tips = 0x7f070123;
        public static final int uprade_ok = 0x7f070122;
        public static final int uprade_cancel = 0x7f070121;

    }

    public static final class drawable {

        public static final int lib_progressbar = 0x7f0200cd;
        public static final int lib_shape_blue = 0x7f0200ce;
        public static final int lib_shape_gray = 0x7f0200cf;
        public static final int lib_shape_while = 0x7f0200d0;

    }
}
