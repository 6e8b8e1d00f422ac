// Stand-in for the host platform: only what the parts call.
package com.intellij.util.indexing;

public class FileBasedIndexExtension<K, V> {
  public ID<K, V> getName() {
    return null;
  }
}
