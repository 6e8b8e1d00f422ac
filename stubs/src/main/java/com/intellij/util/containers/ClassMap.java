// Stand-in for the host platform: only what the parts call.
package com.intellij.util.containers;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Values kept by class; a class without its own value takes that of its nearest superclass or interface. */
public class ClassMap<T> {
  protected final Map<Class<?>, T> myMap;

  public ClassMap() {
    this(new HashMap<>());
  }

  public ClassMap(Map<Class<?>, T> map) {
    myMap = map;
  }

  public void put(Class<?> aClass, T value) {
    myMap.put(aClass, value);
  }

  public void remove(Class<?> aClass) {
    myMap.remove(aClass);
  }

  /** The class's value, else the one its superclasses (nearest first), then its interfaces, have. */
  public T get(Class<?> aClass) {
    T value = myMap.get(aClass);
    if (value != null) return value;
    Deque<Class<?>> queue = new ArrayDeque<>();
    Set<Class<?>> seen = new HashSet<>();
    queue.add(aClass);
    while (!queue.isEmpty()) {
      Class<?> c = queue.poll();
      if (!seen.add(c)) continue;
      value = myMap.get(c);
      if (value != null) return value;
      if (c.getSuperclass() != null) queue.add(c.getSuperclass());
      for (Class<?> i : c.getInterfaces()) queue.add(i);
    }
    return null;
  }
}
