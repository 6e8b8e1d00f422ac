/*
 * Adds the columns of the enclosing DML statement's target to name resolution inside a RETURNING
 * clause. It also derives the clause's type from its expression children.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlReturningClause;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlReturningClauseImpl extends SqlCompositeElementImpl implements SqlReturningClause {
  public SqlReturningClauseImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public boolean processImplicitContextDeclarations(SqlScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    // Only column lookups see the target's columns, and other kinds go straight to the superclass.
    if (SqlImplUtil.isProcessingOneOf(processor, ObjectKind.COLUMN)) {
      SqlExpression targetExpression = getTargetExpression();
      // Skipped when resolution comes up from the target expression itself.
      if (targetExpression != null && targetExpression != lastParent) {
        // A false result means the processor wants to stop, so the search ends here.
        if (!SqlImplUtil.processDeclarationsInType(targetExpression, processor, state, place)) {
          return false;
        }
      }
    }
    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }

  public SqlExpression getTargetExpression() {
    PsiElement parent = getParent();
    // The clause is expected to be a direct child of a DML instruction.
    assert parent instanceof SqlDmlInstruction;
    return ((SqlDmlInstruction)parent).getTargetExpression();
  }

  @Override
  @Nullable
  public SqlType getSqlType() {
    List<SqlExpression> expressions = PsiTreeUtil.getChildrenOfTypeAsList(this, SqlExpression.class);
    // Null when the clause has no expression children, otherwise a select-like type built from
    // those expressions.
    return expressions.isEmpty() ? null : SqlImplUtil.getSelectType(expressions, this);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlClause(this);
  }
}
