package com.intellij.lang.javascript.psi;

/**
 * A block in braces: a function's body or a block statement.
 */
public interface JSBlockStatement extends JSStatement {
  JSStatement[] getStatements();

  JSSourceElement[] getStatementListItems();
}
