/*
 * Holds two named integer identifiers as compile-time int constants.
 */
package com.alrinor.library;

public final class R$dimen {
    public static final int indicator_radius = 2131427329;
    public static final int indicator_stroke_width = 2131427328;

    public R$dimen() {
    }
}
