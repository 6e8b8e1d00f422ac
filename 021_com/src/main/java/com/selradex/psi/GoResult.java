/*
 * The result part of a signature, held either as parameters or as one type.
 */
package com.selradex.psi;

public interface GoResult extends GoCompositeElement {
  default GoParameters getParameters() {
    return null;
  }

  /** No result type at all. */
  default boolean isVoid() {
    // True only when both parts are absent; having either one makes the result non-void.
    return getParameters() == null && getType() == null;
  }

  default GoType getType() {
    return null;
  }
}
