/*
 * Receives delete-button clicks from a DeletableImageView; once set, the view no longer removes
 * itself.
 */
package com.telrono.healthyhelper.module.freeask.widgtets;

public interface OnDeleteListener {
	
    void onDelete(DeletableImageView view);
}
