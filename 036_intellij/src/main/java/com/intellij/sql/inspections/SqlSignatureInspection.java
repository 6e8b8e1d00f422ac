/*
 * Reports SQL function calls whose arguments fit none of the function's known overloads. For each
 * call the visitor skips elements the base class says not to check and calls lacking a name or a
 * parameter list, then asks SqlFunctionsUtil for the overloads. An empty overload list produces no
 * report; otherwise a problem is added only when not one overload is matched. The problem is
 * highlighted like an unknown symbol, placed on the name's identifier when there is one, and
 * offers no quick fix.
 */
package com.intellij.sql.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.psi.PsiElement;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlSignatureInspection extends SqlInspectionBase {
  @Override
  protected @Nullable SqlAnnotationVisitor createAnnotationVisitor(@NotNull final SqlLanguageDialectEx dialect,
                                                                   @NotNull final InspectionManager manager,
                                                                   @NotNull final List<ProblemDescriptor> result, final boolean onTheFly) {
    return new SqlAnnotationVisitor(manager, dialect, result) {
      @Override
      public void visitSqlFunctionCallExpression(SqlFunctionCallExpression o) {
        super.visitSqlFunctionCallExpression(o);
        if (shouldNotCheckElement(o)) return;

        SqlReferenceExpression nameElement = o.getNameElement();
        SqlExpressionList params = o.getParameterList();
        if (nameElement == null || params == null) return;

        SqlFunctionsUtil.ExpressionList[] lists = SqlFunctionsUtil.getOverloads(o);
        // With no overloads there is nothing to check the arguments against, so the call is left
        // alone.
        if (lists.length == 0) return;
        // One matching overload is enough: with three overloads of which one matches, the filter
        // yields one element, isEmpty is false and the method returns.
        if (!JBIterable.of(lists).filter(SqlFunctionsUtil.ExpressionList::isMatched).isEmpty()) return;

        reportProblem(o, nameElement.getName());

      }

      private void reportProblem(@NotNull SqlFunctionCallExpression ex, @NlsSafe @NotNull String name) {
        SqlReferenceExpression nameElement = ex.getNameElement();
        // Anchors the problem on the name's identifier; if the name element or its identifier is
        // null, chooseNotNull falls back to the whole call expression.
        PsiElement el = (PsiElement)ObjectUtils.chooseNotNull(nameElement == null ? null : nameElement.getIdentifier(), ex);

        // No quick fix is passed, and LIKE_UNKNOWN_SYMBOL shows the call the way an unresolved
        // reference is shown.
        addDescriptor(myManager.createProblemDescriptor(el, 
                                                        SqlBundle.message("inspection.message.could.not.take.such.arguments", name),
                                                        (LocalQuickFix)null,
                                                        ProblemHighlightType.LIKE_UNKNOWN_SYMBOL, 
                                                        onTheFly));
      }
    };
  }
}
