package com.intellij.lang.javascript.psi;

/**
 * An array pattern: [a, , b].
 */
public interface JSDestructuringArray extends JSDestructuringContainer {
  /** Its elements, in their order. */
  JSInitializerOwner[] getElements();

  /** The {@code ...rest} at its end; null where there is none. */
  @org.jetbrains.annotations.Nullable JSDestructuringArrayRestElement getRestElement();
  /** Its elements, then the rest one where there is one. */
  JSElement[] getElementsWithRest();
}
