package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasColumn;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlSelectIntoClause;
import com.intellij.sql.psi.SqlTableDefinition;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.database.symbols.PsiColumnWithSymbol;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/** SELECT ... INTO a new table: the clause defines the table, with the columns the query gives. */
public class SqlSelectIntoNewTableClauseImpl extends SqlDefinitionImpl implements SqlTableDefinition, SqlSelectIntoClause {
  public SqlSelectIntoNewTableClauseImpl(@NotNull IElementType type) {
    super(type);
  }

  /** The query whose rows fill the table. */
  @Override
  public @Nullable SqlQueryExpression getQueryExpression() {
    return PsiTreeUtil.getParentOfType(this, SqlQueryExpression.class);
  }

  /** The table's columns: the query's, one for each selected value. */
  public @NotNull List<PsiColumnWithSymbol> getColumns() {
    SqlQueryExpression query = getQueryExpression();
    SqlType type = query == null ? null : query.getSqlType();
    return type instanceof SqlTableType ? SqlImplUtil.createColumnInfos(this, (SqlTableType)type) : Collections.emptyList();
  }

  @Override
  public boolean isSystem() {
    return false;
  }

  @Override
  public boolean isTemporary() {
    return false;
  }

  @Override
  public @NotNull Set<DasColumn.Attribute> getColumnAttrs(@Nullable DasColumn column) {
    return EnumSet.noneOf(DasColumn.Attribute.class);
  }
}
