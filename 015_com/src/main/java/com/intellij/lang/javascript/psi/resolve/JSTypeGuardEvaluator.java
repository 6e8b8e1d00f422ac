package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.guard.JSTypeGuardChecker;
import com.intellij.lang.javascript.psi.types.guard.JSTypeGuardUtil;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigUtil;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The type a reference has where it is read, after the checks and assignments before it narrowed the type of what it
 * names ({@code x} in {@code if (typeof x === "string") x}).
 */
public final class JSTypeGuardEvaluator {
  private JSTypeGuardEvaluator() {
  }

  /**
   * The type narrowed at the expression, which resolves to the element; the type as it is where narrowing does not apply.
   * Without a type, a variable declared without a value (or with an empty array) gets the type its assignments give it.
   */
  public static @Nullable JSType applyToExpressionType(@Nullable JSType type, @NotNull JSReferenceExpression expression,
                                                       @Nullable PsiElement resolved, @NotNull JSEvaluateContext context) {
    if (resolved == null || !JSTypeGuardChecker.isAvailable(expression, resolved)) return type;
    Pair<Boolean, Boolean> autoStates = JSTypeGuardUtil.getAutoTypeStates(resolved);
    boolean autoVariableType = autoStates != null && autoStates.first;
    boolean autoArrayType = autoStates != null && autoStates.second;
    if (type == null && !autoVariableType && !autoArrayType) return null;
    boolean strictNullChecks = TypeScriptConfigUtil.strictNullChecks(expression);
    return new JSTypeGuardChecker(expression, type, autoArrayType, autoVariableType, strictNullChecks).getNarrowedType();
  }

  /** The same for the reference being evaluated in the context, which resolved to the element. */
  public static @Nullable JSType applyToResolveResultType(@Nullable JSType type, @NotNull PsiElement resolveResult,
                                                          @NotNull JSEvaluateContext context) {
    JSReferenceExpression place = context.getProcessedExpression();
    return place == null ? type : applyToExpressionType(type, place, resolveResult, context);
  }
}
