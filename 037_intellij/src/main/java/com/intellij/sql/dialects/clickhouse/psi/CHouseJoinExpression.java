package com.intellij.sql.dialects.clickhouse.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.clickhouse.CHouseTypes;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.impl.SqlArrayType;
import com.intellij.sql.psi.impl.SqlJoinExpressionImpl;
import com.intellij.sql.psi.impl.SqlTableTypeBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A ClickHouse join: a SQL join, or an {@code ARRAY JOIN} of the rows before it with their arrays
 * ({@code t ARRAY JOIN arr, tags AS tag}).
 */
public class CHouseJoinExpression extends SqlJoinExpressionImpl {
  public CHouseJoinExpression(@NotNull IElementType type) {
    super(type);
  }

  @Override
  protected @NotNull SqlTableType calcType(@Nullable PsiElement end) {
    return calcJoinType(end, false);
  }

  /**
   * The joined rows' type, up to the operand that holds end (all of it where end is null). An ARRAY JOIN adds no table:
   * an item with an alias adds a column of the array's elements under the alias, one without stands for the rows'
   * array column, which is there already. For {@code *} (asterisk) the ARRAY JOIN's aliases are left out, as the star
   * gives the tables' columns.
   */
  public @NotNull SqlTableType calcJoinType(@Nullable PsiElement end, boolean asterisk) {
    if (findPsiChildByType(CHouseTypes.CH_ARRAY) == null) return super.calcType(end);

    SqlExpression left = getLOperand();
    PsiElement lastToCheck = getLastToCheck(end);
    SqlType leftType = left instanceof CHouseJoinExpression && lastToCheck == null
                       ? ((CHouseJoinExpression)left).calcJoinType(null, asterisk)
                       : getTypeLateralAware(left, lastToCheck, end);
    SqlTableType type = leftType instanceof SqlTableType ? (SqlTableType)leftType : SqlTableTypeBase.EMPTY_TABLE;
    if (asterisk || left == lastToCheck) return type;

    for (PsiElement child = left.getNextSibling(); child != null; child = child.getNextSibling()) {
      if (child instanceof SqlAsExpression alias) {
        SqlExpression array = alias.getExpression();
        SqlType arrayType = array == null ? SqlType.UNKNOWN : array.getSqlType();
        SqlType elementType = arrayType instanceof SqlArrayType ? ((SqlArrayType)arrayType).getElementType() : SqlType.UNKNOWN;
        SqlIdentifier name = alias.getNameElement();
        type = type.join(SqlTableTypeBase.createType(alias, elementType, alias.getName(), name != null && name.isQuotedIdentifier(), this, null));
      }
      if (child == lastToCheck) break;
    }
    return type;
  }
}
