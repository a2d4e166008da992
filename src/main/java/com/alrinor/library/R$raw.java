/*
 * Holds a single named integer identifier as a compile-time constant.
 */
package com.alrinor.library;

public final class R$raw {
    public static final int midi = 2131099649;

    public R$raw() {
    }
}
