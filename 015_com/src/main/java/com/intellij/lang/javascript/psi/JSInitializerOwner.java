package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/**
 * An element that may be given an initial value: a variable, a parameter, a destructuring element.
 */
public interface JSInitializerOwner extends JSElement {
  /** The initial value written for it, or null. */
  @Nullable JSExpression getInitializer();

  /** The initial value, read from the index where the element has not been parsed. */
  default @Nullable JSExpression getInitializerOrStub() {
    return getInitializer();
  }

  /** Whether its own declaration writes an initial value (not one it takes from a destructuring around it). */
  default boolean hasOwnInitializer() {
    return getInitializer() != null;
  }

  /** Whether it has an initial value. */
  default boolean hasInitializer() {
    return getInitializer() != null;
  }
}
