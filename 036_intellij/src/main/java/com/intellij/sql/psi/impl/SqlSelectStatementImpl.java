/*
 * PSI node for a SELECT statement that exposes its query expression and updatability clause as
 * direct children and takes part in name resolution in two ways. processDeclarations first runs
 * the inherited scope processing. When resolution arrives from one of this statement's own
 * children and the place forbids global table lookup, it then tells the processor to ignore table
 * and view kinds. processExtraDeclarations collects the into-new-table clauses reachable through
 * result-set expressions and lets each of them declare its names.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ModelConsts;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlExtraDeclarationsProvider;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlResultSetExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlSelectStatement;
import com.intellij.sql.psi.SqlUpdatabilityClause;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlSelectStatementImpl extends SqlCompositeElementImpl implements SqlSelectStatement, SqlExtraDeclarationsProvider {

  public SqlSelectStatementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlSelectStatement(this);
  }

  @Override
  public SqlQueryExpression getQueryExpression() {
    return findChildByClass(SqlQueryExpression.class);
  }

  public SqlUpdatabilityClause getUpdatabilityClause() {
    return findChildByClass(SqlUpdatabilityClause.class);
  }

  @Override
  public boolean processDeclarations(@NotNull SqlScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     @Nullable PsiElement lastParent,
                                     @NotNull PsiElement place) {
    // A false result means the processor asked to stop, so it is passed up at once and the
    // table-kind filter is not applied.
    if (!super.processDeclarations(processor, state, lastParent, place)) return false;
    // Comparing getContext() with this limits the filter to resolution coming up from a direct
    // child of this statement.
    if (lastParent != null && lastParent.getContext() == this && SqlImplUtil.forbidGlobalTablesResolve(place)) {
      return SqlImplUtil.ignoreKinds(processor, ModelConsts.TABLE_OR_VIEW_KINDS);
    }
    return true;
  }

  @Override
  public boolean processExtraDeclarations(SqlScopeProcessor processor,
                                          ResolveState state,
                                          PsiElement lastParent,
                                          PsiElement place) {
    // Only the statement itself and result-set expressions are expanded and left out of the
    // output, so an into-clause is found only where a chain of result-set expressions links it to
    // this statement.
    JBIterable<SqlSelectIntoNewTableClauseImpl> intos = JBTreeTraverser.from(SqlImplUtil::childrenIt)
      .withRoot(this).expandAndSkip(e -> e instanceof SqlResultSetExpression || e == this).filter(SqlSelectIntoNewTableClauseImpl.class);
    for (SqlSelectIntoNewTableClauseImpl into : intos) {
      // The first clause whose processing returns false ends the loop, and false is returned
      // upward.
      if (!into.processDeclarations(processor, state, lastParent, place)) return false;
    }
    return true;
  }
}
