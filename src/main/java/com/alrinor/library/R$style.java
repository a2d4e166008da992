/*
 * Holds three named integer identifiers for styles as compile-time int constants.
 */
package com.alrinor.library;

public final class R$style {
    public static final int KeyboardAnimation = 2131492866;
    public static final int Theme_Light_NoTitleBar_Default = 2131492864;
    public static final int activity_animation = 2131492865;

    public R$style() {
    }
}
