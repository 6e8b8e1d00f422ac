// Stand-in for the host platform: only what the parts call.
package com.intellij.util.keyFMap;

import com.intellij.openapi.util.Key;

import java.util.HashMap;
import java.util.Map;

/** An immutable map of keys to values: plus gives a new map. */
public final class KeyFMap {
  public static final KeyFMap EMPTY_MAP = new KeyFMap(new HashMap<>());

  private final Map<Key<?>, Object> myMap;

  private KeyFMap(Map<Key<?>, Object> map) {
    myMap = map;
  }

  public <V> KeyFMap plus(Key<V> key, V value) {
    Map<Key<?>, Object> copy = new HashMap<>(myMap);
    copy.put(key, value);
    return new KeyFMap(copy);
  }

  @SuppressWarnings("unchecked")
  public <V> V get(Key<V> key) {
    return (V)myMap.get(key);
  }
}
