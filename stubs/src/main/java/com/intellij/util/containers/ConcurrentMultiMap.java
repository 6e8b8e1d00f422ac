// Stand-in for the host platform: only what the parts call.
package com.intellij.util.containers;

public class ConcurrentMultiMap<K, V> extends MultiMap<K, V> {
  @Override
  protected java.util.Map<K, java.util.Collection<V>> createMap() {
    return new java.util.concurrent.ConcurrentHashMap<>();
  }

  @Override
  protected java.util.Collection<V> createCollection() {
    return new java.util.concurrent.CopyOnWriteArrayList<>();
  }
}
