package com.intellij.sql.psi;

/** A literal keyword value (NULL, TRUE, CURRENT_DATE, ...). */
public interface SqlSpecialLiteralExpression extends SqlLiteralExpression {
  /** Whether the literal is NULL. */
  boolean isNull();
}
