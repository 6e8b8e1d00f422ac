/*
 * Flags qualified TypeScript references, such as b in a.b, and offers a fix that adds an
 * augmentation import for them. The visitor keeps only TypeScript references that have a
 * qualifier. processReferenceExpression then requires an external module found by ES6PsiUtil and a
 * module name from TypeScriptAddAugmentationImportFix. registerProblem attaches a fix built from
 * that same name, so the reported problem and the fix always agree on which module to import.
 */
package com.intellij.lang.typescript.inspection;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.inspections.JSInspection;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.typescript.intentions.TypeScriptAddAugmentationImportFix;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

/**
 *  see TypeScriptAddAugmentationImportFix
 */
public class TypeScriptMissingAugmentationImportInspection extends JSInspection {
  @NotNull
  @Override
  protected PsiElementVisitor createVisitor(ProblemsHolder holder, LocalInspectionToolSession session) {
    // A new visitor is built for each call. It captures holder, so every problem it finds goes
    // into that holder.
    return new JSElementVisitor() {
      @Override
      public void visitJSReferenceExpression(@NotNull JSReferenceExpression node) {
        if (!DialectDetector.isTypeScript(node)) {
          return;
        }
        // Unqualified names such as foo stop here. Only forms like a.foo go on to the module
        // checks.
        JSExpression qualifier = node.getQualifier_2();
        if (qualifier == null) {
          return;
        }
        processReferenceExpression(holder, node);
      }
    };
  }

  private static void processReferenceExpression(@NotNull ProblemsHolder holder, @NotNull JSReferenceExpression node) {
    // When no external module is found for the reference, nothing is reported.
    PsiElement module = ES6PsiUtil.findExternalModule(node);
    if (module == null) {
      return;
    }

    // A null name leaves the fix nothing to import, so no problem is registered.
    String moduleName = TypeScriptAddAugmentationImportFix.getImportedModuleName(node);
    if (moduleName == null) {
      return;
    }

    registerProblem(moduleName, holder, node);
  }

  private static void registerProblem(@NotNull String moduleName,
                                      @NotNull ProblemsHolder holder,
                                      @NotNull JSReferenceExpression context) {
    // The name element is highlighted rather than the whole expression. For a.b the marker sits on
    // b, not on a.b.
    PsiElement element = context.getReferenceNameElement();
    assert element != null;
    holder.registerProblem(element,
                           JavaScriptBundle.message("typescript.missing.augmentation.import"),
                           ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                           new LocalQuickFix[]{
                             new TypeScriptAddAugmentationImportFix(context, moduleName)});
  }
}
