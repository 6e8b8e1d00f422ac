// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

import java.util.Map;
import java.util.WeakHashMap;

/** A value kept for each owner, computed on first use. */
public abstract class UserDataCache<T, Owner, Param> {
  private final Map<Owner, T> myValues = new WeakHashMap<>();

  public UserDataCache() {
  }

  public UserDataCache(String keyName) {
  }

  public T get(Owner owner, Param parameter) {
    synchronized (myValues) {
      T value = myValues.get(owner);
      if (value == null) {
        value = compute(owner, parameter);
        myValues.put(owner, value);
      }
      return value;
    }
  }

  protected abstract T compute(Owner owner, Param parameter);

  private final Map<Object, Map<Owner, T>> myValuesByKey = new java.util.HashMap<>();

  /** A value kept for each owner under the key. */
  public T get(Key<T> key, Owner owner, Param parameter) {
    synchronized (myValuesByKey) {
      Map<Owner, T> values = myValuesByKey.computeIfAbsent(key, k -> new WeakHashMap<>());
      T value = values.get(owner);
      if (value == null) {
        value = compute(owner, parameter);
        values.put(owner, value);
      }
      return value;
    }
  }
}
