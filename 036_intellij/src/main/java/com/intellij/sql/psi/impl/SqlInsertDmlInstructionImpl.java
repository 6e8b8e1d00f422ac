/*
 * Answers INSERT's parts by taking the first direct child of each type: any expression child
 * serves as the target, the reference list as the column list and the values expression as the
 * rows. The column references come from the column list. The target type is derived from the
 * target's own type, and an empty table type stands in when there is no target.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlInsertDmlInstruction;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlValuesExpression;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/** INSERT's target, its column list and the rows that go in. */
public class SqlInsertDmlInstructionImpl extends SqlDmlInstructionImpl implements SqlInsertDmlInstruction {
  public SqlInsertDmlInstructionImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public SqlExpression getTargetExpression() {
    return findChildByClass(SqlExpression.class);
  }

  @Override
  public SqlReferenceList getColumnsList() {
    return findChildByClass(SqlReferenceList.class);
  }

  @Override
  public SqlValuesExpression getValuesExpression() {
    return findChildByClass(SqlValuesExpression.class);
  }

  @Override
  public @NotNull List<SqlReferenceExpression> getTargetColumnReferences() {
    // The column list is optional in INSERT, so getColumnsList may hand null on to
    // getReferenceList here.
    return SqlImplUtil.getReferenceList(getColumnsList());
  }

  @Override
  public @NotNull SqlTableType getTargetType() {
    SqlExpression target = getTargetExpression();
    // With no target, EMPTY_TABLE is returned. Otherwise the target's type goes through
    // ensureTableType together with the target and this instruction, so callers get a table type
    // in either case and need no null check.
    return target == null ? SqlTableTypeBase.EMPTY_TABLE : SqlTableTypeBase.ensureTableType(target.getSqlType(), target, this);
  }
}
