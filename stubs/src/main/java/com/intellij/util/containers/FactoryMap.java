// Stand-in for the host platform: only what the parts call.
package com.intellij.util.containers;

import java.util.HashMap;

/** A map whose missing values come from {@link #create}. */
public class FactoryMap<K, V> extends HashMap<K, V> {
  protected V create(K key) {
    return null;
  }

  @Override
  @SuppressWarnings("unchecked")
  public V get(Object key) {
    if (!containsKey(key)) {
      V value = create((K)key);
      if (value != null) put((K)key, value);
      return value;
    }
    return super.get(key);
  }

  /** A map whose missing values come from the factory, kept in the map the supplier gives. */
  public static <K, V> java.util.Map<K, V> createMap(java.util.function.Function<? super K, ? extends V> computeValue,
                                                    java.util.function.Supplier<? extends java.util.Map<K, V>> mapCreator) {
    java.util.Map<K, V> map = mapCreator.get();
    return new java.util.AbstractMap<K, V>() {
      @Override
      @SuppressWarnings("unchecked")
      public V get(Object key) {
        synchronized (map) {
          if (!map.containsKey(key)) map.put((K)key, computeValue.apply((K)key));
          return map.get(key);
        }
      }

      @Override
      public V put(K key, V value) {
        return map.put(key, value);
      }

      @Override
      public java.util.Set<Entry<K, V>> entrySet() {
        return map.entrySet();
      }
    };
  }

  /** A map whose missing values come from the factory. */
  public static <K, V> java.util.Map<K, V> create(java.util.function.Function<? super K, ? extends V> computeValue) {
    return createMap(computeValue, java.util.HashMap::new);
  }
}
