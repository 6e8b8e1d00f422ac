// Stand-in for the host platform: only what the parts call.
package com.intellij.util.containers;

import java.util.LinkedHashMap;
import java.util.Map;

/** A map of at most a given number of entries: adding one more drops the eldest (the least recently used, in access order). */
public class FixedHashMap<K, V> extends LinkedHashMap<K, V> {
  private final int mySize;

  public FixedHashMap(int size, int initialCapacity, float loadFactor, boolean accessOrder) {
    super(initialCapacity, loadFactor, accessOrder);
    mySize = size;
  }

  @Override
  protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
    return size() > mySize;
  }
}
