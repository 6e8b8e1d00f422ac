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
}
