/*
 * Ids of two XML resources with type byte 0x05: disease is entry 0 and preferences is entry 1.
 */
package com.telrono.jiuzhengzhinnan;

public final class R$xml {

    public static final int preferences = 2131034113;
    public static final int disease = 2131034112;
}
