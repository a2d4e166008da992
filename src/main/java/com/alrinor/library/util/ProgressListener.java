/*
 * Callback receiving a download's progress as a percentage.
 */
package com.alrinor.library.util;

public interface ProgressListener {

  void onProgress(int percent);
}
