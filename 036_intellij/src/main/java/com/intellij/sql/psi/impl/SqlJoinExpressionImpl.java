/*
 * Builds the table type a SQL join yields: the left operand's columns are joined with each later
 * operand's, then duplicates named by USING or made by NATURAL are removed. The full type is
 * cached; a type cut off at an inner element is computed fresh for lateral-aware lookups.
 * processDeclarations offers these columns to references inside the join.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.psi.DbPsiFacade;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCommonTokens;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlJoinConditionClause;
import com.intellij.sql.psi.SqlJoinExpression;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlLateralAwareExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlUsingClause;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.containers.CollectionFactory;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlJoinExpressionImpl extends SqlBinaryExpressionImpl implements SqlJoinExpression {
  /**
   * Lazily built cache of the full join type; clearCaches drops it so the next getSqlType builds
   * it again.
   */
  private volatile CachedValue<SqlTableType> myType;

  public SqlJoinExpressionImpl(@NotNull IElementType t) {
    super(t);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlJoinExpression(this);
  }

  @NotNull
  @Override
  public PsiElement getOpSignElement() {
    // The first keyword or comma child counts as the operator; a join without one throws
    // AssertionError.
    ASTNode child = getNode().getFirstChildNode();
    while (child != null) {
      IElementType type = child.getElementType();
      if (type instanceof SqlKeywordTokenType || type == SqlCommonTokens.SQL_COMMA) {
        return child.getPsi();
      }

      child = child.getTreeNext();
    }

    throw new AssertionError();
  }

  @NotNull
  @Override
  public IElementType getOpSign() {
    return SqlCommonKeywords.SQL_JOIN;
  }

  @Override
  public boolean isLeft() {
    // The search starts at the operator element itself and goes forward, so both `LEFT JOIN` and
    // `FULL JOIN` count as left.
    PsiElement element = getOpSignElement();
    return PsiTreeUtil.findSiblingForward(element, SqlCommonKeywords.SQL_LEFT, false, null) != null ||
           PsiTreeUtil.findSiblingForward(element, SqlCommonKeywords.SQL_FULL, false, null) != null;
  }

  @Override
  public boolean isRight() {
    // Same search as isLeft, with RIGHT or FULL.
    PsiElement element = getOpSignElement();
    return PsiTreeUtil.findSiblingForward(element, SqlCommonKeywords.SQL_RIGHT, false, null) != null ||
           PsiTreeUtil.findSiblingForward(element, SqlCommonKeywords.SQL_FULL, false, null) != null;
  }

  @Override
  public void clearCaches() {
    super.clearCaches();
    myType = null;
  }

  @NotNull
  @Override
  public SqlTableType getSqlType() {
    if (myType == null) {
      // The cached type depends on this element and DbPsiFacade, so it is recalculated when either
      // changes.
      myType = CachedValuesManager.getManager(getProject()).createCachedValue(
        () -> CachedValueProvider.Result.create(
          calcType(null),
          this, DbPsiFacade.getInstance(getProject())
        ),
        false
      );
    }

    return myType.getValue();
  }

  @NotNull
  @Override
  public SqlTableType getSqlType(@Nullable PsiElement end) {
    // Only an end strictly inside this join gives a cut-off, uncached type; any other end uses the
    // full cached type.
    return end != null && PsiTreeUtil.isContextAncestor(this, end, true) ? calcType(end) : getSqlType();
  }

  @NotNull
  protected static SqlType getTypeLateralAware(@NotNull SqlExpression expression,
                                               @Nullable PsiElement lastToCheck,
                                               @Nullable PsiElement end) {
    // Lateral-aware operands compute their own type up to end. Any other operand that contains end
    // adds an empty table, so a reference cannot see the columns of the operand it sits in.
    if (expression instanceof SqlLateralAwareExpression) {
      return ((SqlLateralAwareExpression)expression).getSqlType(end);
    }
    else {
      return expression == lastToCheck ? SqlTableTypeBase.EMPTY_TABLE : expression.getSqlType();
    }
  }

  @NotNull
  protected SqlTableType calcType(@Nullable PsiElement end) {
    PsiElement lastToCheck = getLastToCheck(end);

    SqlExpression lOperand = getLOperand();
    SqlType lType = getTypeLateralAware(lOperand, lastToCheck, end);
    // A left operand whose type is not a table adds no columns.
    SqlTableType expressionType = lType instanceof SqlTableType ? (SqlTableType)lType : SqlTableTypeBase.EMPTY_TABLE;
    // If the left operand contains end, only its type counts. Otherwise each later expression
    // sibling is joined in order, stopping after the one containing end; non-expression children
    // are skipped.
    if (lOperand != lastToCheck) {
      for (PsiElement child = lOperand.getNextSibling(); child != null; child = child.getNextSibling()) {
        if (child instanceof SqlExpression) {
          SqlExpression operand = (SqlExpression)child;
          SqlType sqlType = getTypeLateralAware(operand, lastToCheck, end);
          expressionType = expressionType.join(SqlTableTypeBase.ensureTableType(sqlType, operand, this));
        }
        if (child == lastToCheck) break;
      }
    }

    SqlUsingClause using = PsiTreeUtil.getChildOfType(this, SqlUsingClause.class);
    if (using != null) {
      SqlReferenceList refList = using.getReferenceList();
      List<SqlReferenceExpression> list = refList != null ? refList.getReferenceList() : ContainerUtil.emptyList();
      for (SqlReferenceExpression expression : list) {
        PsiElement resolve = expression.resolve();
        // USING names that do not resolve remove nothing.
        if (resolve == null) continue;

        int count = expressionType.getColumnCount();
        List<PsiElement> unionColumns = new ArrayList<>();
        // Only the first column whose resolved target matches is removed, with reference columns
        // resolved before the check. For example, [a.id, a.x, b.id] with USING (id) becomes [a.x,
        // b.id].
        for (int i = 0; i < count; i++) {
          PsiElement element = expressionType.getColumnElement(i);
          PsiElement target = element instanceof SqlReferenceExpression ? ((SqlReferenceExpression)element).resolve() : element;
          if (resolve.isEquivalentTo(target)) {
            unionColumns.add(element);
            break;
          }
        }

        for (PsiElement element : unionColumns) {
          expressionType = expressionType.subtract(element);
        }
      }
    }

    PsiElement natural = findPsiChildByType(SqlCommonKeywords.SQL_NATURAL);
    if (natural != null) {
      int count = expressionType.getColumnCount();
      // Groups columns by case-insensitive name, with null names grouped under the empty string.
      MultiMap<String, PsiElement> map = new MultiMap<>(CollectionFactory.createCaseInsensitiveStringMap());
      for (int i = 0; i < count; i++) {
        String name = expressionType.getColumnName(i);
        PsiElement element = expressionType.getColumnElement(i);
        map.putValue(StringUtil.notNullize(name), element);
      }

      for (Map.Entry<String, Collection<PsiElement>> entry : map.entrySet()) {
        Collection<PsiElement> value = entry.getValue();
        // Only names that occur exactly twice lose their first column: [ID, x, id] becomes [x,
        // id]. A name seen three or more times keeps every column.
        if (value.size() == 2) {
          expressionType = expressionType.subtract(ContainerUtil.getFirstItem(value));
        }
      }
    }

    return expressionType;
  }

  @Nullable
  protected PsiElement getLastToCheck(@Nullable PsiElement end) {
    PsiElement lastToCheck = end;
    // Climbs the context chain to the direct context child of this join. If end is not under this
    // join, the climb ends at null.
    while (lastToCheck != null && lastToCheck.getContext() != this) {
      lastToCheck = lastToCheck.getContext();
    }
    return lastToCheck;
  }

  @Override
  public boolean processDeclarations(@NotNull SqlScopeProcessor processor, @NotNull ResolveState state,
                                     @Nullable PsiElement lastParent, @NotNull PsiElement place) {
    if (!super.processDeclarations(processor, state, lastParent, place)) return false;
    // Only places inside this join get its columns.
    if (!PsiTreeUtil.isContextAncestor(this, place, false)) return true;

    // When the walk came up from a direct operand, no join columns are offered.
    boolean fromAlias = lastParent instanceof SqlExpression && lastParent.getParent() == this;
    if (!fromAlias) {
      // USING and ON clauses see the left and then the right operand's columns separately, so both
      // sides of a duplicate name can resolve. Other places see the combined type with duplicates
      // already removed.
      if (lastParent instanceof SqlUsingClause || lastParent instanceof SqlJoinConditionClause) {
        if (!SqlImplUtil.processDeclarationsInType(getLOperand(), processor, state, place)) return false;
        SqlExpression rOperand = getROperand();
        if (rOperand != null && !SqlImplUtil.processDeclarationsInType(rOperand, processor, state, place)) return false;
      }
      else {
        if (!SqlImplUtil.processDeclarationsInType(this, processor, state, place)) return false;
      }
    }


    return true;
  }
}
