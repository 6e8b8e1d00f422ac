// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

/** Computes its value on the first read and keeps it until dropped. */
public abstract class ClearableLazyValue<T> {
  private T myValue;

  protected abstract T compute();

  public synchronized T getValue() {
    if (myValue == null) myValue = compute();
    return myValue;
  }

  public synchronized void drop() {
    myValue = null;
  }

  /** A value that the supplier computes. */
  public static <T> ClearableLazyValue<T> create(java.util.function.Supplier<? extends T> supplier) {
    return new ClearableLazyValue<>() {
      @Override
      protected T compute() {
        return supplier.get();
      }
    };
  }

  /** A value that the supplier computes, safe to read from several threads. */
  public static <T> ClearableLazyValue<T> createAtomic(java.util.function.Supplier<? extends T> supplier) {
    return create(supplier);
  }
}
