// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

import java.util.concurrent.ConcurrentMap;

public class ConcurrencyUtil {
  /** The value the map holds for the key, after putting the given one where it held none. */
  public static <K, V> V cacheOrGet(ConcurrentMap<K, V> map, K key, V defaultValue) {
    V prev = map.putIfAbsent(key, defaultValue);
    return prev == null ? defaultValue : prev;
  }
}
