package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.javascript.validation.JSAnnotatorProblemReporter;
import com.intellij.lang.javascript.validation.JSProblemReporter;
import com.intellij.lang.javascript.validation.JSTypeChecker;
import com.intellij.lang.typescript.validation.TypeScriptTypeChecker;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * What TypeScript's annotator reports for a file: its problem reporter, and whether it leaves the errors to another
 * checker (a language service that reports them). The one a registered service gives, else this one: the annotator
 * reports all.
 */
public class TypeScriptAnnotatorCheckerProvider {
  private static final TypeScriptAnnotatorCheckerProvider DEFAULT = new TypeScriptAnnotatorCheckerProvider();

  public static @NotNull TypeScriptAnnotatorCheckerProvider getCheckerProvider(@NotNull PsiElement context) {
    TypeScriptAnnotatorCheckerProvider registered =
      ApplicationManager.getApplication().getService(TypeScriptAnnotatorCheckerProvider.class);
    return registered != null ? registered : DEFAULT;
  }

  public @NotNull JSAnnotatorProblemReporter getProblemReporter(@NotNull AnnotationHolder holder) {
    return new JSAnnotatorProblemReporter(holder);
  }

  /** The reporter the type checks report through: the base one. */
  public @NotNull JSProblemReporter<Void> getTypeCheckProblemReporter(@NotNull JSProblemReporter<Void> baseReporter) {
    return baseReporter;
  }

  /** TypeScript's type checker over the reporter. */
  public @NotNull JSTypeChecker getTypeChecker(@NotNull JSProblemReporter<Void> reporter) {
    return new TypeScriptTypeChecker(reporter);
  }

  /** The type checker of the checks that always report (the assignments, returns and calls), TypeScript's. */
  public @NotNull JSTypeChecker getNonEmptyTypeChecker(@NotNull JSProblemReporter<Void> reporter) {
    return new TypeScriptTypeChecker(reporter);
  }

  /** Whether the annotator leaves the type errors to another checker. */
  public boolean skipErrors() {
    return false;
  }
}
