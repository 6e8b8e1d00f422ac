// Stand-in for the host platform: only what the parts call.
package com.intellij.util.containers;

import java.util.HashMap;
import java.util.Map;

/** A map from keys, compared by the strategy, to ints; a missing key gives -1. */
public class ObjectIntHashMap<K> {
  private final HashingStrategy<K> myStrategy;
  private final Map<Key<K>, Integer> myMap;

  public ObjectIntHashMap(int initialCapacity, HashingStrategy<K> strategy) {
    myStrategy = strategy;
    myMap = new HashMap<>(initialCapacity);
  }

  public int put(K key, int value) {
    Integer old = myMap.put(new Key<>(key, myStrategy), value);
    return old == null ? -1 : old;
  }

  public int get(K key) {
    Integer value = myMap.get(new Key<>(key, myStrategy));
    return value == null ? -1 : value;
  }

  public boolean containsKey(K key) {
    return myMap.containsKey(new Key<>(key, myStrategy));
  }

  public int size() {
    return myMap.size();
  }

  private record Key<K>(K key, HashingStrategy<K> strategy) {
    @Override
    public boolean equals(Object o) {
      return o instanceof Key<?> other && strategy.equals(key, ((Key<K>)other).key);
    }

    @Override
    public int hashCode() {
      return strategy.hashCode(key);
    }
  }
}
