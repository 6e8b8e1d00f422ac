/*
 * Models RETURN; getExpression gives the returned value, or null when there is none.
 */
package com.intellij.sql.psi;

/** A RETURN statement. */
public interface SqlReturnStatement extends SqlStatement {
  @org.jetbrains.annotations.Nullable SqlExpression getExpression();
}
