// Stand-in for the host platform: only what the parts call.
package com.intellij.util.containers;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A set kept in a list, in the order of adding. */
public class ArrayListSet<E> extends AbstractSet<E> {
  private final List<E> myList = new ArrayList<>();

  @Override
  public boolean add(E e) {
    if (myList.contains(e)) return false;
    return myList.add(e);
  }

  @Override
  public Iterator<E> iterator() {
    return myList.iterator();
  }

  @Override
  public int size() {
    return myList.size();
  }
}
