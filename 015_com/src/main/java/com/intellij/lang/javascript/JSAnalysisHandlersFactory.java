/*
 * Picks the checkers for an element's dialect and connects them to an inspection's problem holder.
 * forElement looks up the element's language in the EP extension and falls back to one shared
 * default factory when the language is null or no factory is registered for it. Type and signature
 * checkers are built on a reporter made from the holder, so each problem they raise passes through
 * getProblemReporter, which registers the fixes and then the problem. The class and its getters
 * are not final, so a dialect's subclass can replace any single checker or the reporter.
 */
package com.intellij.lang.javascript;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageExtension;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.validation.JSFunctionSignatureChecker;
import com.intellij.lang.javascript.validation.JSReferenceProblemReporter;
import com.intellij.lang.javascript.validation.JSTypeChecker;
import com.intellij.lang.javascript.validation.ValidateTypesUtil;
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
    // A null language skips the lookup, and forLanguage gives null where no dialect registered a
    // factory; both cases end at DEFAULT.
    JSAnalysisHandlersFactory factory = language == null ? null : EP.forLanguage(language);
    return factory != null ? factory : DEFAULT;
  }

  public @NotNull JSReferenceChecker getReferenceChecker(@NotNull JSProblemReporter<?> reporter) {
    return new JSReferenceChecker(reporter);
  }

  /** Puts the checkers' problems into the inspection's holder, of the inspection's level where the checker gives no type. */
  public @NotNull JSProblemReporter<Void> getProblemReporter(@NotNull ProblemsHolder holder) {
    return (element, range, message, highlightType, fixes) -> {
      // The fixes are handed to JSReferenceProblemReporter before the problem is registered with
      // those same fixes.
      JSReferenceProblemReporter.registerFixes(element, fixes);
      holder.registerProblem(element, message, highlightType != null ? highlightType : ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                             range, fixes);
      // The reporter's result type is Void, so null is the only value it can return.
      return null;
    };
  }

  public @NotNull JSTypeChecker getTypeChecker(@NotNull JSProblemReporter<?> reporter) {
    return new JSTypeChecker(reporter);
  }

  public @NotNull JSTypeChecker getTypeChecker(@NotNull ProblemsHolder holder) {
    // Goes through getProblemReporter rather than building a reporter here, so a subclass that
    // overrides getProblemReporter changes this checker's output too.
    return getTypeChecker(getProblemReporter(holder));
  }

  /** Checks calls against the called function's signature; a problem is shown on the call's arguments. */
  public @NotNull JSFunctionSignatureChecker getFunctionSignatureChecker(@NotNull ProblemsHolder holder) {
    return new JSFunctionSignatureChecker(getTypeChecker(holder)) {
      @Override
      protected void registerProblem(JSCallExpression node, @NotNull String message, LocalQuickFix... quickFixes) {
        // The problem is placed on the element ValidateTypesUtil picks from the call and its
        // argument list, with the highlight type it chooses for that call, and still goes through
        // the type checker's reporter.
        myTypeChecker.registerProblem(ValidateTypesUtil.getPlaceForSignatureProblem(node, node.getArgumentList()), message,
                                      ValidateTypesUtil.getHighlightTypeForTypeOrSignatureProblem(node), quickFixes);
      }
    };
  }
}
