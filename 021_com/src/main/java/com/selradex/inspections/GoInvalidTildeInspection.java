/*
 * Reports any type node whose text starts with "~" when no enclosing interface type or
 * type-parameter constraint surrounds it.
 */
package com.selradex.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.*;
import com.intellij.psi.util.PsiTreeUtil;

/** Reports an approximation element "~T" outside an interface or the constraint of a type parameter. */
public class GoInvalidTildeInspection extends GoInspectionBase {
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
      public void visitCompositeElement(GoCompositeElement o) {
        super.visitCompositeElement(o);
        // The text test catches any type node written with a leading tilde. getParentOfType finds
        // the nearest ancestor of either class, so "~int" inside interface{ ~int } or [T ~int]
        // passes, while var x ~int is reported.
        if (o instanceof GoType && o.getText().startsWith("~")
            && PsiTreeUtil.getParentOfType(o, GoInterfaceType.class, GoTypeConstraints.class) == null) {
          holder.registerProblem(o, message("go.inspection.problem.invalid.tilde", code(o)));
        }
      }
    };
  }
}
