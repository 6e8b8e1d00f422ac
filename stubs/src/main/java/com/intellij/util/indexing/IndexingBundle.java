// Stand-in for the host platform: only what the parts call.
package com.intellij.util.indexing;

public class IndexingBundle {
  public static String message(String key, Object... params) {
    return key;
  }
}
