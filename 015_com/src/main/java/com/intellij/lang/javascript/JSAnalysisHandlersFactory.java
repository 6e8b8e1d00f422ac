package com.intellij.lang.javascript;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageExtension;
import com.intellij.lang.javascript.validation.JSProblemReporter;
import com.intellij.lang.javascript.validation.JSReferenceChecker;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The checkers of one JavaScript dialect: a dialect registers its subclass under {@link #EP} for its language; others get JavaScript's. */
public class JSAnalysisHandlersFactory {
  public static final LanguageExtension<JSAnalysisHandlersFactory> EP = new LanguageExtension<>("JavaScript.analysisHandlersFactory");

  private static final JSAnalysisHandlersFactory DEFAULT = new JSAnalysisHandlersFactory();

  public static @NotNull JSAnalysisHandlersFactory forElement(@Nullable PsiElement element) {
    Language language = DialectDetector.languageOfElement(element);
    JSAnalysisHandlersFactory factory = language == null ? null : EP.forLanguage(language);
    return factory != null ? factory : DEFAULT;
  }

  public @NotNull JSReferenceChecker getReferenceChecker(@NotNull JSProblemReporter<?> reporter) {
    return new JSReferenceChecker(reporter);
  }
}
