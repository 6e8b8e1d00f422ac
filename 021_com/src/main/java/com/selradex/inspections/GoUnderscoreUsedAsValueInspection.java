package com.selradex.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.*;

/** Reports the blank identifier used as a value: it may only stand where a value is assigned. */
public class GoUnderscoreUsedAsValueInspection extends GoInspectionBase {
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
      public void visitReferenceExpression(GoReferenceExpression o) {
        super.visitReferenceExpression(o);
        if (!"_".equals(o.getText()) || o.getQualifier() != null) return;
        com.intellij.psi.PsiElement parent = o.getParent();
        // Assigned places: the left side of an assignment and the variables of a range clause.
        if (parent instanceof GoLeftHandExprList || parent instanceof GoRangeClause) return;
        holder.registerProblem(o, message("go.inspection.problem.underscore.used.as.value"));
      }
    };
  }
}
