/*
 * Adapts FileStore reading to the Loader interface: load() reads the named stored file and returns
 * its text, or null if reading throws.
 */
package com.alrinor.library.util;

import com.alrinor.library.net.Loader;

class FileContent extends Loader {


  final FileStore store;
  private final String fileName;

  FileContent(FileStore fileStore, String fileName) {
    this.store = fileStore;
    this.fileName = fileName;
  }

  @Override
  public String load() {
    String result;
    try {
      result = store.readFile(fileName);
    } catch (Exception e) {
      e.printStackTrace();
      result = null;

    }
    return result;
  }
}
