// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

public class CommonProcessors {
  /** Stops at the first value. */
  public static <T> Processor<T> alwaysFalse() {
    return t -> false;
  }

  /** A processor that looks for a value and says whether it found one. */
  public static class FindProcessor<T> implements Processor<T> {
    @Override
    public boolean process(T t) {
      return true;
    }

    public boolean isFound() {
      return false;
    }
  }

  /** Notes that a value was handed to it, and stops at the first. */
  public static class FindFirstProcessor<T> extends FindProcessor<T> {
    private boolean myFound;

    @Override
    public boolean process(T t) {
      myFound = true;
      return false;
    }

    @Override
    public boolean isFound() {
      return myFound;
    }
  }

  /** Adds every value to its collection and goes on. */
  public static class CollectProcessor<T> implements Processor<T> {
    private final java.util.Collection<T> myCollection;

    public CollectProcessor(java.util.Collection<T> collection) {
      myCollection = collection;
    }

    @Override
    public boolean process(T t) {
      myCollection.add(t);
      return true;
    }

    public java.util.Collection<T> getResults() {
      return myCollection;
    }
  }

  /** Hands each value on once; a value seen before is skipped. */
  public static class UniqueProcessor<T> implements Processor<T> {
    private final java.util.Set<T> mySeen = new java.util.HashSet<>();
    private final Processor<? super T> myDelegate;

    public UniqueProcessor(Processor<? super T> delegate) {
      myDelegate = delegate;
    }

    @Override
    public boolean process(T t) {
      return !mySeen.add(t) || myDelegate.process(t);
    }
  }
}
