/*
 * Reports "this" escaping a top-level class that acceptClass admits, either returned from a public
 * method or passed as an argument to a call resolving to a public method. The visitor finds the
 * top-level class of each "this" expression and, for accepted classes, hands it to
 * checkThisExpression, which looks only at its direct parent.
 */
package com.intellij.javaee.ejb.inspections;

import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbHighlightingBundle;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiExpressionList;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiMethodCallExpression;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiReturnStatement;
import com.intellij.psi.PsiThisExpression;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class EjbThisExpressionInspection extends AbstractEjbInspection {
  @Nls
  @NotNull
  public String getDisplayName() {
    return EjbHighlightingBundle.message("inspection.name.this.reference");
  }

  @NotNull
  public String getShortName() {
    return "EjbThisExpressionInspection";
  }

  @Override
  protected JavaElementVisitor createJavaVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly) {
    return new JavaElementVisitor() {
      @Override
      public void visitThisExpression(PsiThisExpression expression) {
        PsiClass klass = PsiUtil.getTopLevelClass(expression);
        if (klass != null && acceptClass(klass)) {
          checkThisExpression(holder, expression);
        }
      }
    };
  }

  private static void checkThisExpression(ProblemsHolder holder, PsiThisExpression expression) {
    // Only the direct parent is examined, so "return (this);" or "this.x" as an argument has a
    // different parent and is not reported.
    PsiElement parent = expression.getParent();
    if (parent instanceof PsiReturnStatement) {
      // The nearest enclosing method decides, so a return of "this" inside a public method of an
      // anonymous class is reported too.
      PsiMethod method = PsiTreeUtil.getParentOfType(expression, PsiMethod.class);
      if (method != null && method.hasModifierProperty(PsiModifier.PUBLIC)) {
        holder.registerProblem(expression, EjbHighlightingBundle.message("this.escaped.returned"));
      }
    }
    else if (parent instanceof PsiExpressionList) {
      // An argument list can also belong to a constructor call such as "new Foo(this)", which is
      // not a method call and is not reported.
      parent = parent.getParent();
      if (parent instanceof PsiMethodCallExpression) {
        // An unresolved call yields null and nothing is reported; calls to methods that are not
        // public also pass.
        final PsiMethod psiMethod = ((PsiMethodCallExpression)parent).resolveMethod();
        if (psiMethod != null && psiMethod.hasModifierProperty(PsiModifier.PUBLIC)) {
          holder.registerProblem(expression, EjbHighlightingBundle.message("this.escaped.passed"));
        }
      }
    }
  }
}
