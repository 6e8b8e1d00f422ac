// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

/** A test of a value; a Predicate too, so that JBIterable's filters take it. */
public interface Condition<T> extends java.util.function.Predicate<T> {
  boolean value(T t);

  @Override
  default boolean test(T t) {
    return value(t);
  }
}
