// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

public class ProcessingContext {
  private final java.util.Map<Object, Object> myMap = new java.util.HashMap<>();

  @SuppressWarnings("unchecked")
  public <T> T get(com.intellij.openapi.util.Key<T> key) {
    return (T)myMap.get(key);
  }

  public <T> void put(com.intellij.openapi.util.Key<T> key, T value) {
    myMap.put(key, value);
  }

  public Object get(Object key) {
    return myMap.get(key);
  }

  public void put(Object key, Object value) {
    myMap.put(key, value);
  }
}
