// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

/** A lazy value computed once, under a lock. */
public class AtomicNotNullLazyValue<T> extends NotNullLazyValue<T> {
  @Override
  public synchronized T getValue() {
    return super.getValue();
  }

  public static <T> AtomicNotNullLazyValue<T> createValue(NotNullFactory<? extends T> factory) {
    return new AtomicNotNullLazyValue<T>() {
      @Override
      protected T compute() {
        return factory.create();
      }
    };
  }
}
