// Stand-in for the host platform: only what the parts call.
package com.intellij.util.containers;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Function;

public class ConcurrentFactoryMap<K, V> extends ConcurrentHashMap<K, V> {
  private final Function<? super K, ? extends V> factory;

  private ConcurrentFactoryMap(Function<? super K, ? extends V> factory) {
    this.factory = factory;
  }

  public static <K, V> ConcurrentMap<K, V> createMap(Function<? super K, ? extends V> computeValue) {
    return new ConcurrentFactoryMap<>(computeValue);
  }

  /** A map that makes each key's value on first use; the stand-in keeps its keys strongly. */
  public static <K, V> ConcurrentMap<K, V> createWeakMap(Function<? super K, ? extends V> computeValue) {
    return new ConcurrentFactoryMap<>(computeValue);
  }

  /** The stand-in's map is a plain concurrent map whatever the given one holds. */
  public static <K, V> ConcurrentMap<K, V> create(Function<? super K, ? extends V> computeValue,
                                                  java.util.function.Supplier<? extends ConcurrentMap<K, V>> mapCreator) {
    return new ConcurrentFactoryMap<>(computeValue);
  }

  @SuppressWarnings("unchecked")
  @Override
  public V get(Object key) {
    return computeIfAbsent((K)key, factory);
  }
}
