package com.intellij.lang.javascript.validation;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.inspections.JSAccessibilityCheckInspection;
import com.intellij.lang.javascript.psi.JSCommonTypeNames;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptSingleType;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.lang.javascript.validation.fixes.CreateJSFunctionIntentionAction;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Checks references: one that resolves to nothing is reported on its name, with the fixes for it (a function or method
 * created for a call; for a JSDoc-private or -protected member, making it public), the message the resolve's problem
 * gives where there is one, and what the registered unresolved-reference updaters add. A qualified reference that finds nothing
 * is not reported: members of a qualifier's type are not all resolved here.
 */
public class JSReferenceChecker {
  private static final Set<String> TS_PRIMITIVE_TYPE_NAMES = Set.of(JSCommonTypeNames.NUMBER_TYPE_NAME, JSCommonTypeNames.STRING_TYPE_NAME,
                                                                    JSCommonTypeNames.BOOLEAN_TYPE_NAME, "bigint");
  protected final @NotNull JSProblemReporter<?> myReporter;

  public JSReferenceChecker(@NotNull JSProblemReporter<?> reporter) {
    myReporter = reporter;
  }

  public void checkCallReferences(JSReferenceExpression methodExpression, boolean newExpresssion) {
    check(methodExpression, true, newExpresssion);
  }

  public void checkRefExpression(@NotNull JSReferenceExpression node) {
    check(node, false, false);
  }

  private void check(@NotNull JSReferenceExpression node, boolean call, boolean newExpression) {
    String name = node.getReferenceName();
    if (name == null || node.getParent() instanceof JSDefinitionExpression) return;
    // TypeScript's primitive types, written as names in a type
    if (node.getParent() instanceof TypeScriptSingleType && node.getQualifier() == null && TS_PRIMITIVE_TYPE_NAMES.contains(name)) return;
    ResolveResult[] results = node.multiResolve(false);
    boolean resolved = false;
    JSResolveResult problem = null;
    for (ResolveResult result : results) {
      if (!result.isValidResult()) {
        if (problem == null && result instanceof JSResolveResult && ((JSResolveResult)result).getResolveProblemKey() != null) {
          problem = (JSResolveResult)result;
        }
        continue;
      }
      resolved = true;
      if (processExpressionResolveResult(node, result.getElement())) return;
    }
    if (resolved || problem == null && node.getQualifier() != null) return;
    List<LocalQuickFix> fixes = new ArrayList<>();
    PsiElement target = problem == null ? null : problem.getElement();
    if (target != null && JSAccessibilityCheckInspection.isSymbolNotAccessible(new ResolveResult[]{problem})) {
      fixes.add(new JSAccessibilityCheckInspection.SetJSDocElementVisibilityFix(target, JSAttributeList.AccessType.PUBLIC));
    }
    if (problem == null && call && !newExpression) fixes.add(new CreateJSFunctionIntentionAction(name, false, false));
    JSUnresolvedReferenceErrorUpdater.ErrorInfo info = new JSUnresolvedReferenceErrorUpdater.ErrorInfoImpl(fixes);
    for (JSUnresolvedReferenceErrorUpdater updater : JSUnresolvedReferenceErrorUpdater.EP_NAME.getExtensionList()) {
      updater.updateError(info, node, results, newExpression);
    }
    if (problem != null) info.updateMessage(JavaScriptBundle.message(problem.getResolveProblemKey(), name));
    info.updateMessage(JavaScriptBundle.message(call ? "javascript.unresolved.function.name.message" : "javascript.unresolved.variable.name.message", name));
    PsiElement place = node.getReferenceNameElement();
    myReporter.registerProblem(place != null ? place : node, null, info.getMessage(), getUnresolvedReferenceHighlightType(node),
                               fixes.toArray(LocalQuickFix.EMPTY_ARRAY));
  }

  /** A dialect's check of what the reference resolves to; true where it reported a problem. */
  protected boolean processExpressionResolveResult(@Nullable JSExpression expression, @Nullable PsiElement resolveResult) {
    return false;
  }

  /** A dialect's fixes guarding a nullable qualifier by its type; plain JavaScript has none. */
  protected void addSurroundWithTypeGuardFix(@NotNull JSExpression qualifier, @NotNull List<LocalQuickFix> fixes, @NotNull String name) {
  }

  /** The highlight type of an unresolved reference; null leaves it to the reporter. */
  public @Nullable ProblemHighlightType getUnresolvedReferenceHighlightType(@NotNull JSReferenceExpression node) {
    return ProblemHighlightType.LIKE_UNKNOWN_SYMBOL;
  }
}
