// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** An unchangeable map; plus gives a new map with one more entry. */
public final class SmartFMap<K, V> extends AbstractMap<K, V> {
  private static final SmartFMap<?, ?> EMPTY = new SmartFMap<>(Collections.emptyMap());
  private final Map<K, V> myMap;

  private SmartFMap(Map<K, V> map) {
    myMap = map;
  }

  @SuppressWarnings("unchecked")
  public static <K, V> SmartFMap<K, V> emptyMap() {
    return (SmartFMap<K, V>)EMPTY;
  }

  public SmartFMap<K, V> plus(K key, V value) {
    Map<K, V> map = new LinkedHashMap<>(myMap);
    map.put(key, value);
    return new SmartFMap<>(Collections.unmodifiableMap(map));
  }

  public SmartFMap<K, V> plusAll(Map<? extends K, ? extends V> entries) {
    Map<K, V> map = new LinkedHashMap<>(myMap);
    map.putAll(entries);
    return new SmartFMap<>(Collections.unmodifiableMap(map));
  }

  @Override
  public V get(Object key) {
    return myMap.get(key);
  }

  @Override
  public Set<Entry<K, V>> entrySet() {
    return myMap.entrySet();
  }
}
