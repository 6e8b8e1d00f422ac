/*
 * Flags writes to static, non-final fields made from code inside the class that declares them, in
 * top-level classes that acceptClass admits. The visitor receives each reference expression, finds
 * its top-level class, and for accepted classes passes the reference to checkReferenceExpression,
 * which resolves writes and registers a problem on the reference.
 */
package com.intellij.javaee.ejb.inspections;

import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbHighlightingBundle;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiReferenceExpression;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class EjbStaticAccessInspection extends AbstractEjbInspection {
  @Nls
  @NotNull
  public String getDisplayName() {
    return EjbHighlightingBundle.message("inspection.name.static.access");
  }

  @NotNull
  public String getShortName() {
    return "EjbStaticAccessInspection";
  }

  @Override
  protected JavaElementVisitor createJavaVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly) {
    return new JavaElementVisitor() {
      @Override
      public void visitReferenceExpression(PsiReferenceExpression expression) {
        // When no top-level class is found the result is null and the reference is skipped.
        PsiClass klass = PsiUtil.getTopLevelClass(expression);
        if (klass != null && acceptClass(klass)) {
          checkReferenceExpression(holder, expression);
        }
      }
    };
  }

  private static void checkReferenceExpression(final ProblemsHolder holder, final PsiReferenceExpression expression) {
    // Only writes count: in "y = x" the reference x is read and passes, while x in "x = 1" or
    // "x++" goes on to resolution.
    if (PsiUtil.isAccessedForWriting(expression)) {
      final PsiElement resolved = expression.resolve();
      if (resolved instanceof PsiField) {
        final PsiField field = (PsiField)resolved;
        // Instance fields and static final fields are both skipped here.
        if (field.hasModifierProperty(PsiModifier.STATIC) && !field.hasModifierProperty(PsiModifier.FINAL)) {
          final PsiClass containingClass = field.getContainingClass();
          // Writes to the field from other classes are not reported, while writes from classes
          // nested inside the declaring class are.
          if (PsiTreeUtil.isAncestor(containingClass, expression, true)) {
            holder.registerProblem(expression, EjbHighlightingBundle.message("prohibited.static.field.access", field.getName()));
          }
        }
      }
    }
  }
}
