/*
 * Holds named integer identifiers as public static final int constants that other code reads by
 * name. The values carry no logic.
 */
package com.alrinor.library;

public final class R$anim {
    /**
     * Each value is a compile-time constant, so it is inlined into every user. A changed value
     * only reaches classes that are recompiled.
     */
    public static final int activity_left_in = 2130968576;
    public static final int activity_left_out = 2130968577;
    public static final int activity_right_in = 2130968578;
    public static final int activity_right_out = 2130968579;
    public static final int anim_progressbar = 2130968580;
    public static final int decelerate_interpolator = 2130968583;
    public static final int keyboard_hide = 2130968585;
    public static final int keyboard_show = 2130968586;
    public static final int push_left_in = 2130968587;
    public static final int push_left_out = 2130968588;
    public static final int push_right_in = 2130968589;
    public static final int push_right_out = 2130968590;

    public R$anim() {
    }
}
