package com.selradex.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.*;
import java.util.List;

/**
 * Reports a var or const spec, or a short variable declaration, whose values are more or fewer than its names (a single call
 * gives each of its results; a map index, a receive or a type assertion may give a second, boolean value).
 */
public class GoInvalidVarAssignInVarOrConstSpecInspection extends GoInspectionBase {
  @Override
  protected GoVisitor buildGoVisitor(GoProblemsHolder holder, LocalInspectionToolSession session) {
    return newVisitor(holder);
  }

  @Override
  protected boolean isLegacyErrorInspection() {
    return true;
  }

  public static GoVisitor newVisitor(GoProblemsHolder holder) {
    return new GoVisitor() {
      @Override
      public void visitVarOrConstSpec(GoVarOrConstSpec o) {
        check(o);
      }

      @Override
      public void visitShortVarDeclaration(GoShortVarDeclaration o) {
        check(o);
      }

      private void check(GoVarOrConstSpec<?> spec) {
        List<GoExpression> expressions = spec.getExpressionList();
        // A var spec may give no values, and a const spec without values repeats the one before it.
        if (expressions.isEmpty()) return;
        int names = spec.getDefinitionList().size();
        int values = expressions.size();
        // v, ok of a map index, a receive or a type assertion
        if (values == 1 && names == 2 && com.selradex.psi.impl.GoExpressionUtil.hasSecondBoolValueWhichCanBeOmitted(expressions.get(0))) return;
        if (values == 1 && expressions.get(0).unwrapParentheses() instanceof GoCallExpr) {
          values = GoInspectionUtil.getExpressionResultCount((GoCallExpr)expressions.get(0).unwrapParentheses());
          if (values < 0) return;
        }
        if (names != values && names > 0) {
          holder.registerProblem(spec, message("go.inspection.problem.assignment.count.mismatch", names, values));
        }
      }
    };
  }
}
