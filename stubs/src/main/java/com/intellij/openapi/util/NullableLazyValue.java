// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

/** Computes its value on the first read and keeps it, null included. */
public abstract class NullableLazyValue<T> {
  private boolean myComputed;
  private T myValue;

  protected abstract T compute();

  public synchronized T getValue() {
    if (!myComputed) {
      myValue = compute();
      myComputed = true;
    }
    return myValue;
  }

  public static <T> NullableLazyValue<T> createValue(java.util.function.Supplier<? extends T> supplier) {
    return new NullableLazyValue<T>() {
      @Override
      protected T compute() {
        return supplier.get();
      }
    };
  }
}
