package com.intellij.lang.javascript.psi;

import com.intellij.util.IncorrectOperationException;

/**
 * A statement; statements can be added next to it, and it can be replaced by another.
 */
public interface JSStatement extends JSSourceElement {
  JSStatement addStatementBefore(JSStatement toAdd) throws IncorrectOperationException;

  JSStatement addStatementAfter(JSStatement toAdd) throws IncorrectOperationException;

  JSStatement replace(JSStatement with);
}
