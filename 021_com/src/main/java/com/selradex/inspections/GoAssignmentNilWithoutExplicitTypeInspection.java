/*
 * Reports nil given to a variable whose declaration names no type. newVisitor routes both var or
 * const specs and short variable declarations to one check() that reads the spec's type and
 * expressions. Problems go to the holder passed in. buildGoVisitor returns the same visitor.
 */
package com.selradex.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.*;
import com.selradex.psi.impl.GoExpressionUtil;

/** Reports nil given to a variable whose declaration names no type ("x := nil", "var x = nil"): untyped nil has no type to give it. */
public class GoAssignmentNilWithoutExplicitTypeInspection extends GoInspectionBase {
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
        // With a type, nil takes that type, so "var p *T = nil" is not reported.
        if (spec.getType() != null) return;
        for (GoExpression expression : spec.getExpressionList()) {
          // Parentheses are stripped, so "(nil)" is found as well. Each nil is reported on its
          // own: "a, b := nil, nil" gives two problems.
          if (GoExpressionUtil.isNil(expression.unwrapParentheses())) {
            holder.registerProblem(expression, message("go.inspection.problem.use.of.untyped.nil"));
          }
        }
      }
    };
  }
}
