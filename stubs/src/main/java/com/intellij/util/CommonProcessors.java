// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

public class CommonProcessors {
  /** Stops at the first value. */
  public static <T> Processor<T> alwaysFalse() {
    return t -> false;
  }

  /** A processor that looks for a value and says whether it found one, and which. */
  public static class FindProcessor<T> implements Processor<T> {
    private T myValue;
    private boolean myFound;

    /** Stops at the first value that {@link #accept} takes, and keeps it. */
    @Override
    public boolean process(T t) {
      if (!accept(t)) return true;
      myValue = t;
      myFound = true;
      return false;
    }

    /** Whether the value is the one looked for; none here. */
    protected boolean accept(T t) {
      return false;
    }

    public boolean isFound() {
      return myFound;
    }

    public T getFoundValue() {
      return myValue;
    }
  }

  /** Keeps the first value handed to it, and stops there. */
  public static class FindFirstProcessor<T> extends FindProcessor<T> {
    @Override
    protected boolean accept(T t) {
      return true;
    }
  }

  /** Adds every value to its collection and goes on. */
  public static class CollectProcessor<T> implements Processor<T> {
    private final java.util.Collection<T> myCollection;

    public CollectProcessor(java.util.Collection<T> collection) {
      myCollection = collection;
    }

    public CollectProcessor() {
      this(new java.util.ArrayList<>());
    }

    @Override
    public boolean process(T t) {
      if (accept(t)) myCollection.add(t);
      return true;
    }

    /** Whether the value is collected: every value, unless a subclass says otherwise. */
    protected boolean accept(T t) {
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

  /** A processor that gives each element to the consumer and goes on. */
  public static <T> Processor<T> processAll(java.util.function.Consumer<? super T> consumer) {
    return t -> {
      consumer.accept(t);
      return true;
    };
  }
}
