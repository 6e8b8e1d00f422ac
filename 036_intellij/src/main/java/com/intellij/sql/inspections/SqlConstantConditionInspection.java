/*
 * Reports comparisons in WHERE, HAVING and JOIN conditions whose outcome is fixed. These are
 * either two literals with identical text, or two column references that resolve to the same
 * single target, unless that target is a column that may hold NULL. Two depth counters rise as
 * query expressions and condition clauses are entered and fall in elementFinished, and each
 * statement resets the query depth. A binary expression is examined only inside a condition
 * clause, and only when the nearest enclosing query-or-clause element is a clause. The message
 * reads always true for =, <= and >= and always false for the other comparison operators.
 */
package com.intellij.sql.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.ObjectKind;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlBinaryExpression;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlHavingClause;
import com.intellij.sql.psi.SqlJoinExpression;
import com.intellij.sql.psi.SqlLiteralExpression;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlSpecialLiteralExpression;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlWhereClause;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.ObjectUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlConstantConditionInspection extends SqlInspectionBase {
  @Override
  protected SqlAnnotationVisitor createAnnotationVisitor(@NotNull SqlLanguageDialectEx dialect, @NotNull InspectionManager manager, @NotNull List<ProblemDescriptor> result, boolean onTheFly) {
    return new SqlAnnotationVisitor(manager, dialect, result) {
      // Depth of nested query expressions currently entered.
      int inQuery;
      // Depth of nested WHERE, HAVING and JOIN elements currently entered.
      int inConditionClause;

      @Override
      public void visitSqlStatement(SqlStatement o) {
        super.visitSqlStatement(o);
        // Each statement starts with query depth zero, so a condition clause with no enclosing
        // query in it raises the depth to one.
        inQuery = 0;
      }

      @Override
      public void visitSqlQueryExpression(SqlQueryExpression o) {
        super.visitSqlElement(o);

        inQuery++;
      }

      private void inConditionClause(SqlElement o) {
        super.visitSqlElement(o);

        // A condition clause outside any query, for example in a bare DELETE, counts as one query
        // level.
        if (inQuery == 0) {
          inQuery++;
        }
        inConditionClause++;
      }

      @Override
      public void visitSqlWhereClause(SqlWhereClause o) {
        inConditionClause(o);
      }

      @Override
      public void visitSqlHavingClause(SqlHavingClause o) {
        inConditionClause(o);
      }

      @Override
      public void visitSqlJoinExpression(SqlJoinExpression o) {
        inConditionClause(o);
      }

      @Override
      public void elementFinished(PsiElement element) {
        if (element instanceof SqlQueryExpression) {
          // These decrements mirror the increments on entry; the three clause types here must
          // match the ones visited above, or the clause depth drifts.
          inQuery--;
        }
        else if (element instanceof SqlWhereClause || element instanceof SqlHavingClause || element instanceof SqlJoinExpression) {
          inConditionClause--;
        }
      }

      @Override
      public void visitSqlBinaryExpression(SqlBinaryExpression o) {
        super.visitSqlElement(o);
        // Outside any condition clause, for example in a select list or SET clause, nothing is
        // checked.
        if (inConditionClause == 0) {
          return;
        }

        // Checks only when the nearest enclosing query or condition clause is a condition clause,
        // so a comparison in the select list of a subquery inside a WHERE is skipped.
        if (PsiTreeUtil.getParentOfType(o, SqlQueryExpression.class, SqlWhereClause.class, SqlHavingClause.class, SqlJoinExpression.class) instanceof SqlQueryExpression) {
          return;
        }

        final SqlExpression left = o.getLOperand();
        final SqlExpression right = o.getROperand();
        final IElementType sign = o.getOpSign();

        // A comparison with a special literal on either side is never reported.
        if (left instanceof SqlSpecialLiteralExpression || right instanceof SqlSpecialLiteralExpression) {
          return;
        }
        else if (left instanceof SqlLiteralExpression && right instanceof SqlLiteralExpression) {
          // Literals are compared by source text, so 1 = 1 is always true and 'a' < 'a' always
          // false, but 1 = 1.0 is not reported because the texts differ.
          if (isComparisonOperator(sign) && StringUtil.equals(left.getText(), right.getText())) {
            reportProblem(o);
          }
        }
        else if (left instanceof SqlReferenceExpression && right instanceof SqlReferenceExpression) {
          SqlReferenceExpression lRef = (SqlReferenceExpression)left;
          SqlReferenceExpression rRef = (SqlReferenceExpression)right;
          if (lRef.getReferenceElementType().getTargetKind() == ObjectKind.COLUMN &&
              rRef.getReferenceElementType().getTargetKind() == ObjectKind.COLUMN &&
              isComparisonOperator(sign)) {

            // Unresolved or ambiguous references end the check here.
            if (!sameTargets(lRef, rRef)) {
              return;
            }

            PsiElement leftTarget = lRef.resolve();
            // A comparison of a nullable column with itself is not reported; a target that is not
            // a DasColumn is still reported.
            if (leftTarget instanceof DasColumn && !((DasColumn)leftTarget).isNotNull()) {
              return;
            }

            reportProblem(o);
          }
        }
      }

      private void reportProblem(SqlBinaryExpression expression) {
        IElementType sign = expression.getOpSign();
        // For example t.x >= t.x is reported as always true, while t.x < t.x or t.x <> t.x is
        // reported as always false.
        boolean messageTrue = sign == SqlTokens.SQL_OP_EQ || sign == SqlTokens.SQL_OP_LE || sign == SqlTokens.SQL_OP_GE;
        String message = SqlBundle.message(messageTrue ? "condition.always.true" : "condition.always.false", expression.getText());
        addDescriptor(myManager.createProblemDescriptor(
          expression,
          message,
          (LocalQuickFix)null,
          ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
          onTheFly
        ));
      }
    };
  }

  private static boolean sameTargets(@Nullable PsiElement left, @Nullable PsiElement right) {
    List<Pair<PsiElement, PsiElement>> leftResolve = SqlImplUtil.resolveQualified(ObjectUtils.tryCast(left, SqlReferenceExpression.class));
    List<Pair<PsiElement, PsiElement>> rightResolve = SqlImplUtil.resolveQualified(ObjectUtils.tryCast(right, SqlReferenceExpression.class));

    // Exactly one qualified resolution is required on each side; the pairs are then compared
    // element by element, so the same column reached through different qualifiers does not match.
    if (leftResolve.size() == 1 && rightResolve.size() == 1) {
      return Comparing.equal(leftResolve.get(0), rightResolve.get(0));
    }

    return false;
  }

  private static boolean isComparisonOperator(IElementType sign) {
    // Only these seven comparison operators qualify; any other operator, such as arithmetic or
    // logical ones, never triggers a report.
    return sign == SqlTokens.SQL_OP_EQ
           || sign == SqlTokens.SQL_OP_LE
           || sign == SqlTokens.SQL_OP_GE
           || sign == SqlTokens.SQL_OP_LT
           || sign == SqlTokens.SQL_OP_GT
           || sign == SqlTokens.SQL_OP_NEQ
           || sign == SqlTokens.SQL_OP_NEQ2;
  }
}
