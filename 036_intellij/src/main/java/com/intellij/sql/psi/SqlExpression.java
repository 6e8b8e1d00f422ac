package com.intellij.sql.psi;

/** An SQL expression, typed by the dialect. */
public interface SqlExpression extends SqlCompositeElement {
  SqlType getSqlType();
}
