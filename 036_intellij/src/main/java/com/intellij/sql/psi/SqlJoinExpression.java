package com.intellij.sql.psi;

/** A join of two row sources. */
public interface SqlJoinExpression extends SqlBinaryExpression, SqlLateralAwareExpression {
  /** The joined rows' type: the columns of both sides. */
  @Override
  SqlTableType getSqlType();

  /** A LEFT (outer) join: its right side may give no row. */
  boolean isLeft();

  /** A RIGHT (outer) join: its left side may give no row. */
  boolean isRight();
}
