/*
 * Checks the argument count of each call whose callee is a reference resolving to a declaration
 * with a signature. It reports the argument list when there are too few arguments, or too many
 * with no variadic parameter to take the extra. The visitor counts parameters from the
 * declarations, widens a lone call argument to that call's result count, then picks a message key.
 * A change-parameters quick fix is offered where it applies.
 */
package com.selradex.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.*;
import com.intellij.codeInspection.LocalQuickFix;
import com.selradex.quickfix.GoChangeParametersQuickFix;

import java.util.ArrayList;
import java.util.List;

/** Reports a call that passes fewer or more arguments than the called function has parameters. */
public class GoFunctionCallInspection extends GoInspectionBase {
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
        com.intellij.psi.PsiElement resolved = callee instanceof GoReferenceExpression ? ((GoReferenceExpression)callee).resolve() : null;
        GoSignature signature = resolved instanceof GoSignatureOwner ? ((GoSignatureOwner)resolved).getSignature() : null;
        GoParameters parameters = signature == null ? null : signature.getParameters();
        GoArgumentList arguments = o.getArgumentList();
        // Calls through other expressions, unresolved names and calls without an argument list are
        // skipped rather than reported.
        if (parameters == null || arguments == null) return;
        int count = 0;
        boolean variadic = false;
        for (GoParameterDeclaration declaration : parameters.getParameterDeclarationList()) {
          // An unnamed parameter declaration has no definitions yet still takes one value, hence
          // the minimum of one; for func f(a, b int, c ...string) count ends at 3.
          count += Math.max(1, declaration.getParamDefinitionList().size());
          // This is overwritten on each pass, so only the last declaration's flag survives the
          // loop.
          variadic = declaration.isVariadic();
        }
        List<GoExpression> expressions = arguments.getExpressionList();
        int given = expressions.size();
        // A single call among the arguments passes on each of its results ("f(g())").
        if (given == 1 && expressions.get(0).unwrapParentheses() instanceof GoCallExpr) {
          given = GoInspectionUtil.getExpressionResultCount((GoCallExpr)expressions.get(0).unwrapParentheses());
          if (given < 0) return;
        }
        // A variadic parameter takes any number of values, unless a slice is passed to it with "...".
        boolean open = variadic && !arguments.isVariadic();
        // With f above, f(1) gives 1 < 2 and is reported as not enough, f(1, 2, "x", "y") passes,
        // and f(1, 2, s...) needs exactly 3.
        int required = open ? count - 1 : count;
        String key = given < required ? "go.inspection.problem.not.enough.arguments.in.call"
                     : given > count && !open ? "go.inspection.problem.too.many.arguments.in.call" : null;
        if (key == null) return;
        List<LocalQuickFix> fixes = new ArrayList<>();
        new GoChangeParametersQuickFix(o).addIfAvailable(fixes);
        holder.registerProblem(arguments, message(key, code(callee)), fixes.toArray(LocalQuickFix.EMPTY_ARRAY));
      }
    };
  }
}
