// Stand-in for the host platform: only what the parts call.
package com.intellij.util.io;

import java.nio.file.Path;

public class SimpleStringPersistentEnumerator {
  public SimpleStringPersistentEnumerator(Path file) {
  }

  public int enumerate(String value) {
    return 0;
  }

  public String valueOf(int id) {
    return null;
  }

  public String dumpToString() {
    return "";
  }
}
