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
}
