/*
 * Holds named integer identifiers for colors as compile-time constants. Callers inline the values,
 * so changing one means recompiling every user.
 */
package com.alrinor.library;

public final class R$color {
    public static final int black = 2131361796;
    public static final int blue = 2131361798;
    public static final int clear = 2131361794;
    public static final int green = 2131361797;
    public static final int red = 2131361799;
    public static final int translucent = 2131361793;
    public static final int transparent = 2131361792;
    public static final int white = 2131361795;

    public R$color() {
    }
}
