// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

import java.util.function.Supplier;

public class AtomicNullableLazyValue<T> extends NullableLazyValue<T> {
  private final Supplier<? extends T> mySupplier;
  private volatile boolean myComputed;
  private volatile T myValue;

  protected AtomicNullableLazyValue(Supplier<? extends T> supplier) {
    mySupplier = supplier;
  }

  public static <T> AtomicNullableLazyValue<T> createValue(Supplier<? extends T> supplier) {
    return new AtomicNullableLazyValue<>(supplier);
  }

  @Override
  protected T compute() {
    return mySupplier.get();
  }

  @Override
  public T getValue() {
    if (!myComputed) {
      synchronized (this) {
        if (!myComputed) {
          // Calls the supplier directly, skipping any overridden compute, which the platform's
          // getValue calls instead.
          myValue = mySupplier.get();
          myComputed = true;
        }
      }
    }
    return myValue;
  }
}
