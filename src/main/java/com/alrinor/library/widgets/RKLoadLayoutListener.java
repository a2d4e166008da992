/*
 * Adds nothing to OnReloadListener, so implementers supply only onReload.
 */
package com.alrinor.library.widgets;

public interface RKLoadLayoutListener extends OnReloadListener {
}
