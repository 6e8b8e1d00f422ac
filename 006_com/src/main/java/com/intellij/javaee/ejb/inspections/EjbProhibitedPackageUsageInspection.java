/*
 * Flags Java references that resolve to classes in a fixed list of packages and classes. Only
 * references inside a top-level class that acceptClass accepts are checked. Matching is done
 * against the resolved class's qualified name, and the problem is registered on the reference
 * without a quick fix.
 */
package com.intellij.javaee.ejb.inspections;

import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbHighlightingBundle;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.util.PsiUtil;

import java.util.regex.Pattern;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class EjbProhibitedPackageUsageInspection extends AbstractEjbInspection {
  @Nls
  @NotNull
  public String getDisplayName() {
    @Nls
    final String s = EjbHighlightingBundle.message("inspection.name.prohibited.package.usage");
    return s;
  }

  @NotNull
  public String getShortName() {
    return "EjbProhibitedPackageUsageInspection";
  }

  @Override
  protected JavaElementVisitor createJavaVisitor(@NotNull final ProblemsHolder holder, boolean onTheFly) {
    return new JavaElementVisitor() {
      public void visitReferenceElement(final PsiJavaCodeReferenceElement reference) {
        // References outside any top-level class, such as import statements, get null here and are
        // never checked.
        final PsiClass psiClass = PsiUtil.getTopLevelClass(reference);
        if (psiClass == null || !acceptClass(psiClass)) return;
        checkReferenceElement(holder, reference);
      }
    };
  }

  private static void checkReferenceElement(final ProblemsHolder holder, final PsiJavaCodeReferenceElement reference) {
    if (reference.getText() != null) {
      final PsiElement element = reference.resolve();
      // Only references that resolve to a class are checked; unresolved references, packages and
      // other targets are ignored.
      if (element instanceof PsiClass) {
        @NonNls final String qualifiedName = ((PsiClass)element).getQualifiedName();
        // Pattern.matches must match the whole name, so the trailing .* turns this into a prefix
        // test; for example, java.awt.Color matches, and so do java.io.FileReader and
        // java.lang.ThreadLocal, because no dot boundary is required.
        if (qualifiedName != null && Pattern.matches("^(java\\.io\\.File|java\\.awt|javax\\.swing|java\\.lang\\.reflect|java\\.security\\.Policy|java\\.security\\.Security|java\\.security\\.Provider|" +
                                                                                            "java\\.security\\.Signer|java\\.security\\.Identity|java\\.net\\.ServerSocket|java\\.lang\\.ClassLoader|" +
                                                                                            "java\\.lang\\.SecurityManager|java\\.lang\\.Thread).*$", qualifiedName)) {
          holder.registerProblem(reference, EjbHighlightingBundle.message("prohibited.package.usage", qualifiedName), new LocalQuickFix[0]);
        }
      }
    }
  }
}
