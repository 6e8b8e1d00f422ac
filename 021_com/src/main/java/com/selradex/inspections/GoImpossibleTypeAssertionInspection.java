package com.selradex.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.*;
import java.util.HashSet;
import java.util.Set;

/** Reports a type assertion x.(T) to a named type that lacks a method of the interface of x, so that it can never hold. */
public class GoImpossibleTypeAssertionInspection extends GoInspectionBase {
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
      public void visitTypeAssertionExpr(GoTypeAssertionExpr o) {
        super.visitTypeAssertionExpr(o);
        GoExpression expression = o.getExpression();
        GoType type = o.getType();
        GoType expressionType = expression == null ? null : expression.getGoType(null);
        GoType underlying = expressionType == null ? null : expressionType.getUnderlyingType(o);
        com.intellij.psi.PsiElement target = type == null ? null : type.resolve(o);
        if (!(underlying instanceof GoInterfaceType) || !(target instanceof GoTypeSpec)) return;
        GoTypeSpec spec = (GoTypeSpec)target;
        GoType specType = spec.getSpecType() == null ? null : spec.getSpecType().getUnderlyingType(o);
        // An interface type may hold any value; only the method set of a concrete type is known to be complete, and not
        // where it embeds a type that resolves to nothing.
        if (specType instanceof GoInterfaceType
            || com.selradex.psi.impl.GoTypeUtil.embedsUnknownType(spec.getSpecType(), o, new HashSet<>())) return;
        Set<String> methods = new HashSet<>();
        com.selradex.psi.impl.GoTypeUtil.collectMethodNames(spec, methods, o);
        for (GoMethodSpec method : ((GoInterfaceType)underlying).getMethodSpecList()) {
          if (method.getName() != null && !methods.contains(method.getName())) {
            holder.registerProblem(type, message("go.inspection.problem.impossible.type.assertion", code(type),
                                                 code(expressionType.getPresentationText()), code(method.getName())));
            return;
          }
        }
      }
    };
  }
}
