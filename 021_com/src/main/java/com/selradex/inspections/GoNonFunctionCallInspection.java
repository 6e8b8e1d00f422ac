/*
 * Flags calls whose callee has a known underlying type that is not a function type. The visitor
 * first walks the call's children, then strips parentheses from the callee and stops when it names
 * a type. Otherwise it looks up the callee's type and that type's underlying type and registers
 * the problem on the callee.
 */
package com.selradex.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.*;

/** Reports a call of a value whose type is no function type (a call of a type is a conversion). */
public class GoNonFunctionCallInspection extends GoInspectionBase {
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
      public void visitCallExpr(GoCallExpr o) {
        super.visitCallExpr(o);
        GoExpression callee = o.getExpression();
        if (callee == null) return;
        GoExpression target = callee;
        while (target instanceof GoParenthesesExpr) target = ((GoParenthesesExpr)target).getExpression();
        // A callee such as (T) that resolves to a type spec makes the call a conversion, so
        // nothing is reported.
        if (target instanceof GoReferenceExpression && ((GoReferenceExpression)target).resolve() instanceof GoTypeSpec) return;
        GoType type = callee.getGoType(null);
        GoType underlying = type == null ? null : type.getUnderlyingType(callee);
        // An unknown type (null) is never reported, only a known non-function underlying type is;
        // the message shows the callee's own type text, not the underlying one.
        if (underlying != null && !(underlying instanceof GoFunctionType)) {
          holder.registerProblem(callee, message("go.inspection.problem.non.function.call", code(callee), code(type.getPresentationText())));
        }
      }
    };
  }
}
