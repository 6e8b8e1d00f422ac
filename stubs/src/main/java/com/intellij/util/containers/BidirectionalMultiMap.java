// Stand-in for the host platform: only what the parts call.
package com.intellij.util.containers;

import java.util.*;

/** A many-to-many relation, looked up from either side. */
public class BidirectionalMultiMap<K, V> {
  private final Map<K, Set<V>> myKeyToValues = new LinkedHashMap<>();
  private final Map<V, Set<K>> myValueToKeys = new LinkedHashMap<>();

  public boolean put(K key, V value) {
    myValueToKeys.computeIfAbsent(value, v -> new LinkedHashSet<>()).add(key);
    return myKeyToValues.computeIfAbsent(key, k -> new LinkedHashSet<>()).add(value);
  }

  public Set<K> getKeys() {
    return myKeyToValues.keySet();
  }

  public Set<V> getValues() {
    return myValueToKeys.keySet();
  }

  public Set<V> getValues(K key) {
    return myKeyToValues.getOrDefault(key, Collections.emptySet());
  }

  public Set<K> getKeys(V value) {
    return myValueToKeys.getOrDefault(value, Collections.emptySet());
  }

  public void removeKey(K key) {
    Set<V> values = myKeyToValues.remove(key);
    if (values == null) return;
    for (V value : values) {
      Set<K> keys = myValueToKeys.get(value);
      keys.remove(key);
      if (keys.isEmpty()) myValueToKeys.remove(value);
    }
  }
}
