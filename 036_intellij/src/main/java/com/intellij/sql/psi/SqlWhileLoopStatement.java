/*
 * Declares a WHILE loop node and its optional loop condition.
 */
package com.intellij.sql.psi;

/** A WHILE loop. */
public interface SqlWhileLoopStatement extends SqlLoopStatement {
  @org.jetbrains.annotations.Nullable SqlExpression getCondition();
}
