package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/** A statement that declares variables in its own head for its body: a for, for-in or for-of loop. */
public interface JSVariableDeclaringScope extends JSElement {
  /** The declaration in its head; null where it has none. */
  @Nullable JSVarStatement getVarDeclaration();
}
