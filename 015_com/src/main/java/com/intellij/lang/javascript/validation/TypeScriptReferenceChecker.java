/*
 * Specializes typed reference checking for TypeScript. It reports calls through `super` to
 * abstract methods and supplies TypeScript type-guard quick fixes. It picks the severity of
 * unresolved-reference highlighting from the qualifier and strict-resolve rules. Call and
 * reference checks skip the error inside injected fragments when the only resolve problem is that
 * the file is not included in a config.
 */
package com.intellij.lang.javascript.validation;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.injected.editor.VirtualFileWindow;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.ecmascript6.TypeScriptTypeGuardFixHelper;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSSuperExpression;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.lang.typescript.psi.TypeScriptEntityName;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * TypeScript specific reference checks
 */
public class TypeScriptReferenceChecker extends TypedJSReferenceChecker {

  public TypeScriptReferenceChecker(@NotNull JSProblemReporter<?> reporter) {
    super(reporter);
  }

  /**
   * Returns true only after reporting a problem; false means nothing was reported here.
   */
  @Override
  protected boolean processExpressionResolveResult(@Nullable JSExpression expression, @Nullable PsiElement resolveResult) {
    if (expression instanceof JSReferenceExpression) {
      final JSExpression qualifier = ((JSReferenceExpression)expression).getQualifier();
      // Matches `super.foo()` where foo resolves to a function marked abstract, which has no body
      // to call.
      if (qualifier instanceof JSSuperExpression && resolveResult instanceof JSFunction) {
        final JSFunction function = (JSFunction)resolveResult;
        final JSAttributeList list = function.getAttributeList();
        if (list != null && list.hasModifier(JSAttributeList.ModifierType.ABSTRACT)) {
          final String functionName = function.getName();
          final String message =
            JavaScriptBundle.message("typescript.validation.message.abstract.member.access.super", functionName);
          myReporter.registerProblem(expression, null, message, getUnresolvedReferenceHighlightType((JSReferenceExpression)expression));
          return true;
        }
      }
    }
    return false;
  }

  @Override
  protected void addSurroundWithTypeGuardFix(@NotNull JSExpression qualifier, @NotNull List<LocalQuickFix> fixes, @NotNull String name) {
    TypeScriptTypeGuardFixHelper.addTypeGuardFixes(qualifier, fixes, name);
  }

  @Override
  public @Nullable ProblemHighlightType getUnresolvedReferenceHighlightType(@NotNull JSReferenceExpression node) {
    // For a qualified type name such as `A.B` whose qualifier `A` already has a reported error,
    // `B` is shown only as information, so one missing name does not produce two errors.
    if (node instanceof TypeScriptEntityName) {
      JSExpression qualifier = node.getQualifier();
      if (qualifier instanceof TypeScriptEntityName && isErrorReported((JSReferenceExpression)qualifier)) {
        return ProblemHighlightType.INFORMATION;
      }
    }

    // Strict resolution raises the severity to a full error; otherwise the superclass chooses it.
    if (TypeScriptUtil.resolveIsStrict(node)) {
      return ProblemHighlightType.ERROR;
    }

    return super.getUnresolvedReferenceHighlightType(node);
  }


  @Override
  public void checkCallReferences(JSReferenceExpression methodExpression, boolean newExpresssion) {
    // Returns before any check, so a skipped reference reports nothing at all.
    if (shouldSkipResolveError(methodExpression)) return;

    super.checkCallReferences(methodExpression, newExpresssion);
  }

  @Override
  public void checkRefExpression(@NotNull JSReferenceExpression node) {
    if (shouldSkipResolveError(node)) return;

    super.checkRefExpression(node);
  }

  /**
   * Only the first resolve result is examined; an empty result or a valid first result is never
   * skipped.
   */
  private static boolean shouldSkipResolveError(@NotNull JSReferenceExpression methodExpression) {
    ResolveResult[] result = methodExpression.multiResolve(false);
    if (result.length > 0 && !result[0].isValidResult() && result[0] instanceof JSResolveResult) {
      String resolveProblemKey = ((JSResolveResult)result[0]).getResolveProblemKey();
      if (resolveProblemKey != null) {
        // The key is turned into its message text because the comparison below is made against a
        // message, not against a key.
        resolveProblemKey = JavaScriptBundle.message(resolveProblemKey);
      }
      // VirtualFileWindow marks an injected fragment, and only there is the "needs to be included
      // in a config" problem suppressed.
      if (methodExpression.getContainingFile().getVirtualFile() instanceof VirtualFileWindow &&
          JavaScriptBundle.message("javascript.element.need.to.be.included.to.config").equals(resolveProblemKey)) {
        return true;
      }
    }
    return false;
  }
}
