/*
 * Gives a time or date literal expression its SQL type by mapping its AST element type to a
 * category and asking SqlTypeFactory for that category's default type in the current dialect, and
 * dispatches visitors to visitSqlTimeLiteralExpression.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTimeLiteralExpression;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

public class SqlTimeAndDateLiteralExpressionImpl extends SqlLiteralExpressionImpl implements SqlTimeLiteralExpression {
  public SqlTimeAndDateLiteralExpressionImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlTimeLiteralExpression(this);
  }

  @Override
  @NotNull
  public SqlType getSqlType() {
    IElementType type = getNode().getElementType();
    // DATE_TIME is the fallback when the node is none of the time, date or timestamp literal
    // kinds; for example an ODBC_DATE node maps to DATE and an SQL_TIMESTAMP_LITERAL node to
    // TIMESTAMP.
    SqlType.Category category = SqlType.Category.DATE_TIME;

    if (type == SqlCompositeElementTypes.SQL_TIME_LITERAL || type == SqlCompositeElementTypes.ODBC_TIME) {
      category = SqlType.Category.TIME;
    }
    if (type == SqlCompositeElementTypes.SQL_DATE_LITERAL || type == SqlCompositeElementTypes.ODBC_DATE) {
      category = SqlType.Category.DATE;
    }
    if (type == SqlCompositeElementTypes.SQL_TIMESTAMP_LITERAL || type == SqlCompositeElementTypes.ODBC_TIMESTAMP) {
      category = SqlType.Category.TIMESTAMP;
    }

    return SqlTypeFactory.defaultType(category, SqlImplUtil.getSqlDialectSafe(this));
  }
}
