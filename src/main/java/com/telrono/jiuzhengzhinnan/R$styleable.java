/*
 * Holds attribute-id arrays for two views, plus index constants into them. When such an array is
 * passed to obtainStyledAttributes, the values keep its order, so RoundedImageView_oval = 5 reads
 * the sixth id.
 */
package com.telrono.jiuzhengzhinnan;

public final class R$styleable {

    public static final int RKRatingBar_layout_height = 1;
    public static final int[] RKRatingBar = new int[] {
            2130771973,
            2130771974,
            2130771975
    };
    public static final int RKRatingBar_layout_width = 0;
    public static final int RoundedImageView_mutate_background = 4;
    /**
     * Index 0 is 16843037 (0x0101011D), a framework attribute with package byte 0x01, unlike the
     * app's 0x7F01 ids.
     */
    public static final int RoundedImageView_android_scaleType = 0;
    public static final int RoundedImageView_corner_radius = 1;
    public static final int RoundedImageView_border_width = 2;
    public static final int RoundedImageView_oval = 5;
    public static final int RKRatingBar_layout_marginLeft = 2;
    public static final int RoundedImageView_border_color = 3;

    public static final int[] RoundedImageView = new int[]{
            16843037,
            2130771968,
            2130771969,
            2130771970,
            2130771971,
            2130771972
    };
}
