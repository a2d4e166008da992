/*
 * Holds named integer identifiers as compile-time int constants, one per drawable name, with no
 * behaviour of their own.
 */
package com.alrinor.library;

public final class R$drawable {
    public static final int ic_launcher = 2130837554;
    public static final int icon_download = 2130837566;
    public static final int selector_btn_retry = 2130837657;
    public static final int shape_dialog_bg = 2130837688;
    public static final int shape_dialog_btn1_bg = 2130837689;
    public static final int shape_dialog_btn2_bg = 2130837690;
    public static final int shape_dialog_title_bg = 2130837691;
    public static final int shape_progressbar = 2130837696;
    public static final int shape_wheel_bg = 2130837698;
    public static final int shape_wheel_cover = 2130837699;
    public static final int shape_wheel_line = 2130837700;
    public static final int wheel_bg_left = 2130837745;
    public static final int wheel_bg_right = 2130837746;
    public static final int xlistview_arrow_down = 2130837747;

    /**
     * The public no-argument constructor does nothing; the class only serves as a namespace for
     * its static constants.
     */
    public R$drawable() {
    }
}
