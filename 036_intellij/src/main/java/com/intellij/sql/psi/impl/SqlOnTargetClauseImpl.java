/*
 * Models an ON-target clause whose target is either a table expression inside a table-columns
 * list, optionally followed by column names, or a bare expression. getTargetExpression locates the
 * target, and getTargetType derives its table type and applies any listed column names.
 * processExtraDeclarations offers the target's names to a scope processor before falling back to
 * the implicit context declarations.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.symbols.DasSymbol;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExtraDeclarationsProvider;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.symbols.DasSymbolUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SqlOnTargetClauseImpl extends SqlClauseImpl implements SqlExtraDeclarationsProvider {
  public SqlOnTargetClauseImpl(@NotNull IElementType type) {
    super(type);
  }

  public SqlExpression getTargetExpression() {
    SqlTableColumnsList list = findChildByClass(SqlTableColumnsList.class);
    // A columns list takes precedence; without one, the first expression child is the target.
    return list != null ? list.getTableExpression() : findChildByClass(SqlExpression.class);
  }

  public SqlTableType getTargetType() {
    SqlExpression targetExpression = getTargetExpression();
    // A missing target yields the empty table type rather than null.
    if (targetExpression == null) return SqlTableTypeBase.EMPTY_TABLE;
    List<SqlReferenceExpression> aliasNames = SqlImplUtil.getReferenceList(findChildByClass(SqlTableColumnsList.class));
    SqlTableType targetType = SqlTableTypeBase.ensureTableType(targetExpression.getSqlType(), targetExpression, this);
    // With no listed column names the target type is returned as is; otherwise it is aliased with
    // those names and a null table name.
    return aliasNames.isEmpty() ? targetType : targetType.alias(null, this, aliasNames);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlClause(this);
  }

  @Override
  public boolean processExtraDeclarations(SqlScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    SqlExpression targetExpression = getTargetExpression();
    // pathPlace is the child that appears as lastParent when resolution starts inside the target:
    // the enclosing columns list if there is one, else the target itself.
    PsiElement pathPlace = targetExpression == null ? null :
                           targetExpression.getParent() instanceof SqlTableColumnsList
                           ? (SqlTableColumnsList)targetExpression.getParent()
                           : targetExpression;
    // Declarations from the target are skipped while resolving from within the target, so a name
    // in the target is not resolved against the target itself.
    if (lastParent != pathPlace && targetExpression != null) {
      if (targetExpression instanceof SqlReferenceExpression) {
        // A reference target delegates to qualifier processing; a false result stops the whole
        // walk.
        if (!SqlImplUtil.processQualifier((SqlReferenceExpression)targetExpression, processor, state, place)) return false;
      }
      else {
        // For any other expression, first offer the symbol matching the expression, then the
        // declarations exposed by its type.
        DasSymbol targetComplexSymbol = DasSymbolUtil.getSymbolByPsi(targetExpression);
        if (targetComplexSymbol != null && !processor.execute(targetComplexSymbol, state)) return false;
        if (!SqlImplUtil.processDeclarationsInType(targetExpression, processor, state, place)) return false;
      }
    }
    // Reached only when the processor has not asked to stop.
    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }
}
