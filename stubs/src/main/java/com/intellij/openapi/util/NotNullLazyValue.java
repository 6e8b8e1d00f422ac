// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

/** Computes its value once, on the first {@link #getValue()}. */
public class NotNullLazyValue<T> {
  private T myValue;

  protected T compute() {
    return null;
  }

  public T getValue() {
    if (myValue == null) {
      myValue = compute();
    }
    return myValue;
  }

  public static <T> NotNullLazyValue<T> createValue(NotNullFactory<? extends T> factory) {
    return new NotNullLazyValue<T>() {
      @Override
      protected T compute() {
        return factory.create();
      }
    };
  }

  public static <T> NotNullLazyValue<T> createConstantValue(T value) {
    return new NotNullLazyValue<T>() {
      @Override
      protected T compute() {
        return value;
      }
    };
  }
}
