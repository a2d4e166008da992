/*
 * Holds named integer identifiers for layouts as compile-time int constants. They are inlined into
 * whichever code refers to them, so users must be recompiled when a value changes.
 */
package com.alrinor.library;

public final class R$layout {
    public static final int layout_dialog = 2130903059;
    public static final int layout_loading_dialog = 2130903113;
    public static final int layout_notification = 2130903131;
    public static final int layout_rkloadlayout_progress = 2130903135;
    public static final int layout_rkloadlayout_tips = 2130903136;
    public static final int layout_xlistview_footer = 2130903147;
    public static final int layout_xlistview_header = 2130903148;

    public R$layout() {
    }
}
