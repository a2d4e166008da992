/*
 * Holds named integer identifiers for views as compile-time int constants. View lookups pass these
 * values, and callers inline them when compiled.
 */
package com.alrinor.library;

public final class R$id {
    public static final int dialog_btn_cancel = 2131296344;
    public static final int dialog_btn_ok = 2131296343;
    public static final int dialog_msg = 2131296342;
    public static final int dialog_title = 2131296268;
    public static final int header_content = 2131296577;
    public static final int header_text = 2131296578;
    public static final int icon = 2131296413;
    public static final int iv_header_arrow = 2131296581;
    public static final int pb_footer_progress = 2131296576;
    public static final int pb_header_progress = 2131296582;
    public static final int pb_loading = 2131296492;
    public static final int progressBar = 2131296528;
    public static final int retry = 2131296540;
    public static final int text = 2131296539;
    public static final int title = 2131296457;
    public static final int tv_footer_tip = 2131296575;
    public static final int tv_header_lasttime = 2131296580;
    public static final int tv_header_tip = 2131296579;

    /**
     * Instances carry no state, since every member apart from this empty constructor is static.
     */
    public R$id() {
    }
}
