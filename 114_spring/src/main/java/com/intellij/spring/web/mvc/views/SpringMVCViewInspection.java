/*
 * Reports unresolved references inside string literals that match the view-name pattern of
 * SpringMVCViewUastReferenceProvider. For languages with a UAST plugin, the visitor converts each
 * element to a UExpression and goes on only when that element is itself the literal's injection
 * host. It then checks all of the literal's references. A resolved view or MVC reference, or a
 * resolved last file reference, means the value is fine and ends the check. Otherwise it chooses
 * one file-reference set as the active set and collects the unresolved references to report.
 */
package com.intellij.spring.web.mvc.views;

import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.spring.web.mvc.SpringMVCReference;
import com.intellij.util.SmartList;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.uast.UExpression;
import org.jetbrains.uast.UastLanguagePlugin;
import org.jetbrains.uast.UastLiteralUtils;

public class SpringMVCViewInspection extends LocalInspectionTool {
  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly) {
    PsiFile file = holder.getFile();
    UastLanguagePlugin uastPlugin = UastLanguagePlugin.Companion.byLanguage(file.getLanguage());
    if (uastPlugin == null) {
      // Without a UAST plugin for the file's language, the base visitor is returned and none of
      // the checks below run.
      return super.buildVisitor(holder, isOnTheFly);
    }

    return new PsiElementVisitor() {
      @Override
      public void visitElement(@NotNull PsiElement element) {
        super.visitElement(element);
        UExpression uElement = (UExpression)uastPlugin.convertElementWithParent(element, UExpression.class);
        if (uElement == null) return;
        final PsiLanguageInjectionHost expression = UastLiteralUtils.getSourceInjectionHost(uElement);
        // Each literal is processed only once, by its host element, and not again for other
        // elements that convert to it.
        if (expression != element) return;
        if (SpringMVCViewUastReferenceProvider.VIEW_PATTERN.accepts(uElement)) {

          // failed file references are reported only if they belong to the active reference set

          FileReferenceSet set = null;

          final List<PsiReference> failed = new SmartList<>();

          PsiReference[] references = expression.getReferences();
          for (PsiReference reference : references) {

            if (reference.resolve() != null) {
              if (reference instanceof ViewReference || reference instanceof SpringMVCReference) {
                // A resolved view or Spring MVC reference means the string names a known target,
                // so nothing in this literal is reported.
                return;
              }
              if (reference instanceof FileReference) {
                if (((FileReference)reference).isLast()) return;
                // A resolved intermediate file reference makes its set active, and a later
                // resolved one replaces it.
                set = ((FileReference)reference).getFileReferenceSet();
              }
              continue;
            }
            // pick first FileReferenceSet as our default, if no working references found
            if (set == null && reference instanceof FileReference && (references.length == 1 || !((FileReference)reference).isLast())) {
              set = ((FileReference)reference).getFileReferenceSet();
            }

            failed.add(reference);
          }

          for (PsiReference reference : failed) {
            // Soft references are never reported, even when they fail.
            if (reference.isSoft()) continue;

            // file references outside the active set are not reported
            if (reference instanceof FileReference) {
              if (set != null && set == ((FileReference)reference).getFileReferenceSet()) {
                holder.registerProblem(reference);
              }
            } else if (set == null) {
              holder.registerProblem(reference);
            }
          }
        }
      }
    };
  }

  @NotNull
  @Override
  public String getShortName() {
    // Fixed identifier for the inspection, matching the class name.
    return "SpringMVCViewInspection";
  }
}
