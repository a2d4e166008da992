/*
 * Same two callbacks as RKXListViewListener, under another type name.
 */
package com.alrinor.library.widgets;

public interface XListViewListener extends RKXListViewListener {
}
