// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

/** A lazy value computed once, under a lock. */
public class AtomicNotNullLazyValue<T> extends NotNullLazyValue<T> {
  @Override
  public synchronized T getValue() {
    return super.getValue();
  }
}
