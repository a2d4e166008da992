/*
 * Holds named integer identifiers for strings as compile-time int constants.
 */
package com.alrinor.library;

public final class R$string {
    public static final int app_channel = 2131165285;
    public static final int app_id = 2131165286;
    public static final int app_id_check_version = 2131165289;
    public static final int app_name = 2131165235;
    /**
     * ApiParams passes auth_key, and VersionParams passes auth_key_check_version, to
     * Signer.encrypt as the key after Context.getString resolves them.
     */
    public static final int auth_key = 2131165287;
    public static final int auth_key_check_version = 2131165290;
    public static final int label_system_error = 2131165283;
    public static final int load_loadfail = 2131165280;
    public static final int load_loading = 2131165279;
    public static final int load_nodata = 2131165282;
    public static final int load_success = 2131165281;
    public static final int load_unnet = 2131165278;
    public static final int url_check_version = 2131165288;
    /**
     * RequestThread posts every request to the address resolved from url_root.
     */
    public static final int url_root = 2131165284;

    public R$string() {
    }
}
