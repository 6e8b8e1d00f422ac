// Stand-in for the host platform: only what the parts call.
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

/** A set that keeps the order in which its items were added; also a list of them in that order. */
public class OrderedSet<T> extends ArrayList<T> implements Set<T> {
  @Override
  public boolean add(T t) {
    return !contains(t) && super.add(t);
  }

  @Override
  public boolean addAll(Collection<? extends T> items) {
    boolean changed = false;
    for (T item : items) changed |= add(item);
    return changed;
  }

  @Override
  public java.util.Spliterator<T> spliterator() {
    return super.spliterator();
  }
}
