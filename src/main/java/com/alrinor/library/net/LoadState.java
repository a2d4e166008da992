/*
 * Outcome of a request. The shown request paths set UNCONNECT, LOAD_FAIL or SUCCESS.
 */
package com.alrinor.library.net;

public enum LoadState {
    UNCONNECT,
    LOADING,
    LOAD_FAIL,
    NODATA,
    SUCCESS;
}
