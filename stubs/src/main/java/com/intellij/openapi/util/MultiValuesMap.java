// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** Keys to sets of values. */
public class MultiValuesMap<K, V> {
  private Map<K, Collection<V>> map = new HashMap<>();

  public MultiValuesMap() {
  }

  /** A map whose keys keep the order they were put in, where ordered. */
  public MultiValuesMap(boolean ordered) {
    if (ordered) map = new java.util.LinkedHashMap<>();
  }

  public void removeAll(K key) {
    map.remove(key);
  }

  public void put(K key, V value) {
    map.computeIfAbsent(key, k -> new LinkedHashSet<>()).add(value);
  }

  public Collection<V> get(K key) {
    return map.get(key);
  }

  public Set<Map.Entry<K, Collection<V>>> entrySet() {
    return map.entrySet();
  }

  public Set<K> keySet() {
    return map.keySet();
  }

  public Collection<V> values() {
    java.util.List<V> result = new java.util.ArrayList<>();
    for (Collection<V> values : map.values()) result.addAll(values);
    return result;
  }

  public boolean isEmpty() {
    return map.isEmpty();
  }
}
