package com.intellij.lang.javascript.psi;

/**
 * A var, let or const statement.
 */
public interface JSVarStatement extends JSStatement {
  /** The variables it declares, in their order. */
  JSVariable[] getDeclarations();
}
