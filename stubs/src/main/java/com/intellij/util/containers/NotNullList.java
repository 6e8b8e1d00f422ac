// Stand-in for the host platform: only what the parts call.
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.Collection;

/** A list that takes no nulls. */
public class NotNullList<E> extends ArrayList<E> {
  @Override
  public boolean add(E e) {
    if (e == null) throw new IllegalArgumentException("null");
    return super.add(e);
  }

  @Override
  public void add(int index, E e) {
    if (e == null) throw new IllegalArgumentException("null");
    super.add(index, e);
  }

  @Override
  public E set(int index, E e) {
    if (e == null) throw new IllegalArgumentException("null");
    return super.set(index, e);
  }

  @Override
  public boolean addAll(Collection<? extends E> c) {
    for (E e : c) if (e == null) throw new IllegalArgumentException("null");
    return super.addAll(c);
  }
}
