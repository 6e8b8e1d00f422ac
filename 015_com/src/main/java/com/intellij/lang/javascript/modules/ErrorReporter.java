/*
 * Reports a problem for one import's module name through the import visitor's problem holder. The
 * highlight covers the span of the module name within the element.
 */
package com.intellij.lang.javascript.modules;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/** Reports on the import's module name, as the import visitor highlights, or as information only. */
class ErrorReporter implements NpmUsedModulesInstalledInspection.Reporter {
  private final ImportVisitor myVisitor;
  private final PsiElement myElement;
  private final String myModuleName;
  private final boolean myInfoOnly;

  ErrorReporter(@NotNull ImportVisitor visitor, @NotNull PsiElement element, @NotNull String moduleName, boolean infoOnly) {
    myVisitor = visitor;
    myElement = element;
    myModuleName = moduleName;
    myInfoOnly = infoOnly;
  }

  @Override
  public void reportProblem(@NotNull String message, LocalQuickFix @NotNull ... fixes) {
    // Information-only reports use INFORMATION; all other reports use the highlight type the
    // visitor is configured with.
    ProblemHighlightType type = myInfoOnly ? ProblemHighlightType.INFORMATION : myVisitor.getProblemHighlightType();
    // The visitor can drop the report for the chosen type; then nothing is registered and the
    // fixes are not offered.
    if (myVisitor.shouldIgnoreErrors(type)) return;
    myVisitor.getHolder().registerProblem(myElement, message, type, TypeScriptCheckImportInspection.rangeOf(myElement, myModuleName), fixes);
  }
}
