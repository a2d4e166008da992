/*
 * Maps the app's style names to ids with type byte 0x0C. 2131492864 is 0x7F0C0000, entry 0, and
 * the nine entries run from 0 to 8.
 */
package com.telrono.jiuzhengzhinnan;

public final class R$style {

    public static final int Theme_Light_NoTitleBar_Default = 2131492864;
    public static final int KeyboardAnimation = 2131492866;
    public static final int activity_animation = 2131492865;
    public static final int AppBaseTheme = 2131492867;
    public static final int AppTheme = 2131492868;
    public static final int AlertDialog = 2131492869;
    public static final int ratingbar_xing = 2131492870;
    public static final int default_button_style = 2131492871;
    public static final int dialog_speak_tip = 2131492872;
}
