/*
 * Reports the written type of a composite literal when its underlying type, resolved in the
 * literal's context, is not a struct, array, slice or map type.
 */
package com.selradex.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.*;

/** Reports a composite literal whose type is no struct, array, slice or map type. */
public class GoInvalidCompositeLiteralInspection extends GoInspectionBase {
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
      public void visitCompositeLit(GoCompositeLit o) {
        super.visitCompositeLit(o);
        // A literal without a written type yields null here and is skipped by the check below.
        GoType type = o.getType();
        GoType underlying = type == null ? null : type.getUnderlyingType(o);
        // A type with no known underlying type passes; a named type over a struct passes, while
        // int{} would be reported.
        if (underlying == null || underlying instanceof GoStructType || underlying instanceof GoArrayOrSliceType || underlying instanceof GoMapType) return;
        holder.registerProblem(type, message("go.inspection.problem.invalid.composite.literal.type", code(type)));
      }
    };
  }
}
