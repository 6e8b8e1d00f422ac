// Stand-in for the host platform: only what the parts call.
package com.intellij.util.containers;

import java.lang.ref.WeakReference;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** A list that does not keep its elements from being collected. */
public class WeakList<T> extends AbstractList<T> {
  private final List<WeakReference<T>> myRefs = new ArrayList<>();

  @Override
  public synchronized T get(int index) {
    return myRefs.get(index).get();
  }

  @Override
  public synchronized int size() {
    myRefs.removeIf(ref -> ref.get() == null);
    return myRefs.size();
  }

  @Override
  public synchronized void add(int index, T element) {
    myRefs.add(index, new WeakReference<>(element));
  }

  @Override
  public synchronized T remove(int index) {
    return myRefs.remove(index).get();
  }
}
