package com.alrinor.library.util;

/**
 * Callers still build their message strings before calling.
 */
public class Logger {

  // Logging is disabled: both methods do nothing.
  public static void log(String msg) {
  }

  public static void logValue(int msg) {
  }
}
