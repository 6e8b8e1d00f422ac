// Stand-in for the host platform: only what the parts call.
package com.intellij.util.containers;

import java.util.AbstractList;

/** An immutable list that grows at its head. */
public final class FList<E> extends AbstractList<E> {
  private static final FList<?> EMPTY = new FList<>(null, null, 0);
  private final E myHead;
  private final FList<E> myTail;
  private final int mySize;

  private FList(E head, FList<E> tail, int size) {
    myHead = head;
    myTail = tail;
    mySize = size;
  }

  @SuppressWarnings("unchecked")
  public static <E> FList<E> emptyList() {
    return (FList<E>)EMPTY;
  }

  /** A list of the elements in reverse order. */
  public static <E> FList<E> createFromReversed(Iterable<? extends E> elements) {
    FList<E> result = emptyList();
    for (E element : elements) result = result.prepend(element);
    return result;
  }

  /** A list of the element followed by this list's. */
  public FList<E> prepend(E elem) {
    return new FList<>(elem, this, mySize + 1);
  }

  @Override
  public E get(int index) {
    if (index < 0 || index >= mySize) throw new IndexOutOfBoundsException(index);
    FList<E> list = this;
    for (int i = 0; i < index; i++) list = list.myTail;
    return list.myHead;
  }

  @Override
  public int size() {
    return mySize;
  }
}
