package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlVisitor;
import org.jetbrains.annotations.NotNull;

/** An expression node: of no known type unless its kind tells one. */
public class SqlExpressionImpl extends SqlCompositeElementImpl implements SqlExpression {
  public SqlExpressionImpl(@NotNull IElementType type) {
    super(type);
  }

  @Override
  public @NotNull SqlType getSqlType() {
    return SqlType.UNKNOWN;
  }

  /** The dialect's default type of values of the kind. */
  protected @NotNull SqlType getSqlTypeForCategory(@NotNull SqlType.Category category) {
    return SqlTypeFactory.defaultType(category, SqlImplUtil.getSqlDialectSafe(this));
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlExpression(this);
  }

  @Override
  public void acceptChildren(SqlVisitor visitor) {
    SqlImplUtil.acceptChildren(this, visitor);
  }
}
