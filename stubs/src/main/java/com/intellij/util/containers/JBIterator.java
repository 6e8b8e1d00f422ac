// Stand-in for the host platform: only what the parts call.
package com.intellij.util.containers;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** An iterator whose subclass gives its elements one by one from {@link #nextImpl()}, returning {@link #skip()} to pass
 *  over a step and {@link #stop()} at the end; {@link #advance()} moves on and {@link #current()} is the element reached. */
public abstract class JBIterator<E> implements Iterator<E> {
  private static final Object SKIP = new Object();
  private static final Object STOP = new Object();
  private static final Object NONE = new Object();

  private Object myCurrent = NONE;
  private Object myNext = NONE;

  protected abstract E nextImpl();

  /** What the last {@link #nextImpl()} asked for by {@link #skip()} or {@link #stop()} (they give null, so that a
   *  subclass of a concrete element type takes their value). */
  private Object mySignal;

  protected final E skip() {
    mySignal = SKIP;
    return null;
  }

  protected final E stop() {
    mySignal = STOP;
    return null;
  }

  private Object peekImpl() {
    if (myNext == NONE) {
      Object o;
      do {
        mySignal = null;
        o = nextImpl();
        if (mySignal != null) o = mySignal;
      }
      while (o == SKIP);
      myNext = o;
    }
    return myNext;
  }

  public final boolean advance() {
    Object o = peekImpl();
    if (o == STOP) return false;
    myCurrent = o;
    myNext = NONE;
    return true;
  }

  @SuppressWarnings("unchecked")
  public final E current() {
    if (myCurrent == NONE) throw new NoSuchElementException();
    return (E)myCurrent;
  }

  @Override
  public final boolean hasNext() {
    return peekImpl() != STOP;
  }

  @Override
  public final E next() {
    if (!advance()) throw new NoSuchElementException();
    return current();
  }

  /** The iterator's elements, one at a time. */
  public static <E> JBIterator<E> from(Iterator<? extends E> iterator) {
    return new JBIterator<>() {
      @Override
      protected E nextImpl() {
        return iterator.hasNext() ? iterator.next() : stop();
      }
    };
  }
}
