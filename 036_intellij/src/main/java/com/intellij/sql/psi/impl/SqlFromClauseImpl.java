/*
 * Represents a FROM clause in the SQL tree and decides which names it exposes during reference
 * resolution. processDeclarations offers the clause's declarations and the references of its
 * from-expression to places outside the clause, and to places inside it only when they sit in a
 * lateral item. isLateral walks up the context chain from the place to the from-expression to find
 * the table-like item around it. isLateralExpr then checks that item for a table function call, a
 * leading LATERAL keyword, ClickHouse ARRAY JOIN or Microsoft APPLY.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.Dbms;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlExplicitTableExpression;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlJoinExpression;
import com.intellij.sql.psi.SqlParenthesizedExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlSetAssignment;
import com.intellij.sql.psi.SqlSetClause;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlFromClauseImpl extends SqlCompositeElementImpl implements SqlFromClause {
  public SqlFromClauseImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlFromClause(this);
  }

  @Override
  public SqlExpression getFromExpression() {
    return findChildByClass(SqlExpression.class);
  }

  @Override
  public boolean processDeclarations(@NotNull SqlScopeProcessor processor, @NotNull ResolveState state, @Nullable PsiElement lastParent, @NotNull PsiElement place) {
    // Places inside the clause see earlier FROM items only through a lateral item; otherwise they
    // would resolve against siblings they cannot legally reference.
    if (!(PsiTreeUtil.isContextAncestor(this, place, true) && !isLateral(place))) {
      if (lastParent instanceof SqlSetClause) {
        SqlSetAssignment setAssignment = PsiTreeUtil.getContextOfType(place, SqlSetAssignment.class);
        // A place inside the target of a SET assignment is left unresolved by this clause, and
        // true keeps the walk going so outer scopes still get a chance.
        if (setAssignment != null && PsiTreeUtil.isContextAncestor(setAssignment.getLValue(), place, false)) return true;
      }
      if (!super.processDeclarations(processor, state, lastParent, place)) return false;

      if (!SqlImplUtil.processFromReferences(processor, state, getFromExpression(), place, lastParent)) return false;
    }

    return true;
  }

  private boolean isLateral(@NotNull PsiElement place) {
    final SqlExpression from = getFromExpression();
    // A place outside the from-expression, for example in a JOIN condition elsewhere, can never be
    // lateral.
    if (!PsiTreeUtil.isContextAncestor(from, place, true)) return false;

    List<PsiElement> stack = new ArrayList<PsiElement>(10);
    Condition<PsiElement> exp = Conditions.instanceOf(SqlJoinExpression.class, SqlAsExpression.class, SqlParenthesizedExpression.class, SqlExplicitTableExpression.class);
    // A non-table-like ancestor clears the stack, so the stack ends up holding only the unbroken
    // chain of table-like items directly under the from-expression. An AS expression cannot start
    // that chain.
    for (PsiElement e = place; e != null; e = e.getContext()) {
      if (!exp.value(e)) stack.clear();
      else if (!(e instanceof SqlAsExpression) || !stack.isEmpty()) stack.add(e);

      // The from-expression itself is tested before the break. If it is not table-like, the stack
      // is cleared and the result is false.
      if (e == from) break;
    }

    // The first element is the innermost item of the chain, and the last is the outermost one,
    // which is where a Microsoft APPLY join would sit.
    PsiElement expr = ContainerUtil.getFirstItem(stack), outermostParent = ContainerUtil.getLastItem(stack);

    return expr != null && isLateralExpr(expr, outermostParent);
  }

  private static boolean isLateralExpr(@NotNull PsiElement expr, @Nullable PsiElement outermostParent) {
    if (expr instanceof SqlFunctionCallTableExpressionImpl) {
      return true;
    }

    if (expr.getFirstChild().getNode().getElementType() == SqlCommonKeywords.SQL_LATERAL) return true;

    Dbms dbms = SqlImplUtil.getSqlDialectSafe(expr).getDbms();
    if (dbms.isClickHouse()) {
      if (expr instanceof SqlJoinExpression && SqlImplUtil.getChildOfType(expr, SqlCommonKeywords.SQL_ARRAY) != null) {
        return true;
      }
    }
    else if (dbms.isMicrosoft()) {
      // APPLY belongs to the join that encloses the item, so the outermost chain element is
      // checked rather than the item itself.
      if (outermostParent instanceof SqlJoinExpression && SqlImplUtil.getChildOfType(outermostParent, SqlCommonKeywords.SQL_APPLY) != null) {
        return true;
      }
    }

    return false;
  }
}
