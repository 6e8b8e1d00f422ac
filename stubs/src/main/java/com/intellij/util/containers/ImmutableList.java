// Stand-in for the host platform: only what the parts call.
package com.intellij.util.containers;

import java.util.AbstractList;
import java.util.List;

/** A list that does not change. */
public abstract class ImmutableList<E> extends AbstractList<E> {
  public static <E> ImmutableList<E> copyOf(List<? extends E> list) {
    List<E> copy = List.copyOf(list);
    return new ImmutableList<E>() {
      @Override
      public E get(int index) {
        return copy.get(index);
      }

      @Override
      public int size() {
        return copy.size();
      }
    };
  }
}
