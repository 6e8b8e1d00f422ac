/*
 * Warns, for MySQL only, when a DELETE targets a join that has no ON or USING condition and the
 * deleted table is not referenced in its WHERE clause. The visitor first filters the DELETE
 * statement. checkJoinExpression then looks for a join condition, and getJoinKeyword picks the
 * JOIN token to highlight, skipping NATURAL and CROSS joins.
 */
package com.intellij.sql.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlDeleteStatement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlJoinConditionClause;
import com.intellij.sql.psi.SqlJoinExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlUsingClause;
import com.intellij.sql.psi.SqlWhereClause;
import com.intellij.sql.psi.impl.SqlDeleteDmlInstructionImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlJoinWithoutOnInspection extends SqlQueryValidatorInspectionBase {
  @Nullable
  @Override
  protected Visitor createVisitor(@NotNull SqlLanguageDialectEx dialect,
                                  @NotNull final InspectionManager manager,
                                  @NotNull final List<ProblemDescriptor> result,
                                  final boolean onTheFly,
                                  final boolean isQueryValidationPass) {
    // Other dialects get no visitor at all, so the inspection reports nothing there.
    if (!dialect.getDbms().isMysql()) return null;

    return new Visitor(manager, dialect, result, onTheFly, isQueryValidationPass) {
      @Override
      public void visitSqlDeleteStatement(SqlDeleteStatement o) {
        // Takes the first reference expression directly under the delete instruction as the table
        // being deleted from; without one nothing is checked.
        SqlDeleteDmlInstructionImpl deleteDmlInstruction = PsiTreeUtil.getChildOfType(o, SqlDeleteDmlInstructionImpl.class);
        SqlReferenceExpression referenceExpression = PsiTreeUtil.getChildOfType(deleteDmlInstruction, SqlReferenceExpression.class);
        if (referenceExpression == null) return;
        SqlExpression targetExpression = deleteDmlInstruction.getTargetExpression();
        // Only a join as the target is of interest; a plain single-table target returns here.
        if (!(targetExpression instanceof SqlJoinExpression)) return;
        PsiElement resolvedElement = referenceExpression.resolve();
        // An unresolved table cannot be matched against WHERE references, so the check stops
        // instead of warning.
        if (resolvedElement == null) return;

        // <table> is used inside WHERE condition: no warning in this case
        SqlWhereClause whereClause = PsiTreeUtil.getChildOfType(deleteDmlInstruction, SqlWhereClause.class);
        if (whereClause != null) {
          // Walks every reference in the WHERE tree, however deeply nested; any one that resolves
          // to the deleted table suppresses the warning.
          for (SqlReferenceExpression expression : SqlImplUtil.sqlTraverser(whereClause).filter(SqlReferenceExpression.class)) {
            if (expression.getReference().isReferenceTo(resolvedElement)) return;
          }
        }

        checkJoinExpression((SqlJoinExpression)targetExpression);
      }

      private void checkJoinExpression(SqlJoinExpression o) {
        // Searches all descendants of the join, so an ON or USING inside a nested join also counts
        // and prevents the report.
        SqlClause onOrUsingClause = PsiTreeUtil.findChildOfAnyType(o, SqlJoinConditionClause.class, SqlUsingClause.class);
        if (onOrUsingClause != null) return;

        PsiElement joinKeyword = getJoinKeyword(o);
        if (joinKeyword == null) return; // NATURAL or CROSS join
        reportIssue(joinKeyword, SqlBundle.message("join.without.on"));
      }
    };
  }

  @Nullable
  private static PsiElement getJoinKeyword(@NotNull SqlJoinExpression o) {
    // Scans only direct children in source order, so the first of NATURAL, CROSS or JOIN decides:
    // NATURAL JOIN and CROSS JOIN give null before JOIN is reached.
    for (PsiElement child = o.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (!(child instanceof LeafPsiElement)) continue;
      IElementType elementType = ((LeafPsiElement)child).getElementType();
      if (elementType == SqlCommonKeywords.SQL_NATURAL || elementType == SqlCommonKeywords.SQL_CROSS) return null;
      if (elementType == SqlCommonKeywords.SQL_JOIN) return child;
    }
    // No JOIN keyword among the direct leaves also yields null, and the caller then reports
    // nothing.
    return null;
  }
}
