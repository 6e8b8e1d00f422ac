/*
 * Implements a DELETE instruction as PSI. The target expression comes from an enclosing parent
 * instruction when nested, else from the FROM clause, else from a table columns list or the first
 * expression child. The target type wraps that expression's SQL type as a table type, and there
 * are never target columns. During resolve, places inside the FROM clause get no declarations
 * here. Table references that belong to this statement but sit outside FROM make the processor
 * ignore table and view kinds.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ModelConsts;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.util.ObjectUtils;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SqlDeleteDmlInstructionImpl extends SqlDmlInstructionImpl {

  public SqlDeleteDmlInstructionImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public SqlExpression getTargetExpression() {
    SqlDmlInstruction parent = getParentInstruction();
    // A nested delete reports its parent instruction's target, so both resolve against the same
    // table.
    if (parent != null) return parent.getTargetExpression();

    SqlFromClause fromClause = findChildByClass(SqlFromClause.class);
    if (fromClause != null) return fromClause.getFromExpression();

    SqlTableColumnsList tableColumnsList = findChildByClass(SqlTableColumnsList.class);
    // Fallback order: the table expression of a columns list, else the first expression child,
    // which may be null.
    return tableColumnsList != null ? tableColumnsList.getTableExpression() : findChildByClass(SqlExpression.class);
  }

  @Override
  public @NotNull List<SqlReferenceExpression> getTargetColumnReferences() {
    // DELETE names no target columns, so the list is always empty.
    return Collections.emptyList();
  }

  @Override
  public SqlTableType getTargetType() {
    SqlExpression targetExpression = getTargetExpression();
    // A missing target yields EMPTY_TABLE rather than null.
    return targetExpression == null ? SqlTableTypeBase.EMPTY_TABLE :
           SqlTableTypeBase.ensureTableType(targetExpression.getSqlType(), targetExpression, this);
  }

  @Override
  public boolean processDeclarations(@NotNull SqlScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
    // Returning true with nothing offered lets resolution from inside the FROM clause continue in
    // outer scopes.
    if (lastParent instanceof SqlFromClause) return true;
    if (!super.processDeclarations(processor, state, lastParent, place)) return false;
    // Runs only after the normal declarations have all been processed, and only for places whose
    // direct ancestor child is contextually this element.
    if (lastParent != null && lastParent.getContext() == this && isFromReference(place)) {
      return SqlImplUtil.ignoreKinds(processor, ModelConsts.TABLE_OR_VIEW_KINDS);
    }
    return true;
  }

  private boolean isFromReference(@NotNull PsiElement place) {
    SqlReferenceExpression ref = ObjectUtils.tryCast(place, SqlReferenceExpression.class);
    // Climbs from place through enclosing reference expressions until a table reference is found;
    // reaching a parent that is not a reference expression ends with null.
    while (ref != null && ref.getReferenceElementType() != SqlCompositeElementTypes.SQL_TABLE_REFERENCE) {
      ref = ObjectUtils.tryCast(ref.getParent(), SqlReferenceExpression.class);
    }
    if (ref == null) return false;
    PsiElement context = ref.getContext();
    if (PsiUtilCore.getElementType(context) == SqlCompositeElementTypes.SQL_CLAUSE) {
      // A reference wrapped in a generic clause is treated as belonging to the clause's parent.
      context = context.getParent();
    }
    if (context != this) return false;
    SqlFromClause fromClause = findChildByClass(SqlFromClause.class);
    // False when there is no FROM clause or when place lies within it, which the early return in
    // processDeclarations already covers.
    return fromClause != null && !PsiTreeUtil.isContextAncestor(fromClause, place, true);
  }
}
