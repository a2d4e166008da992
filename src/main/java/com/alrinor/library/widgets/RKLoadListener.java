/*
 * Another OnReloadListener subtype with no members; RKLoadLayout calls its onReload.
 */
package com.alrinor.library.widgets;

public interface RKLoadListener extends OnReloadListener {
}
