// Stand-in for the host platform: only what the parts call.
package com.intellij.util.containers;

import com.intellij.openapi.util.Condition;

/** Conditions for filtering. */
public final class FilteringIterator {
  private FilteringIterator() {
  }

  /** True for instances of the class. */
  public static <T> Condition<T> instanceOf(Class<?> aClass) {
    return aClass::isInstance;
  }
}
