/*
 * Narrows for plain JavaScript. Both narrowing hooks hand back the previous operation, so `in`
 * checks and calls leave the flow's type as it was, and all other narrowing comes from the base
 * class.
 */
package com.intellij.lang.javascript.psi.types.guard;

import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.types.guard.operations.JSTypeOperation;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/** The narrowing of JavaScript, whose functions declare no type predicates and whose {@code in} checks narrow nothing. */
public class JavaScriptTypeGuard extends JSControlFlowTypeGuard {
  public JavaScriptTypeGuard(@NotNull PsiElement element) {
    super(element);
  }

  @Override
  protected @NotNull JSTypeOperation createNarrowTypeByInKeywordOperation(@NotNull JSTypeOperation prevOperation, @NotNull PsiElement element,
                                                                          @NotNull String value, boolean assumeTrue) {
    // `"a" in x` adds no step, so x keeps the type it had before the check.
    return prevOperation;
  }

  @Override
  protected @NotNull JSTypeOperation createNarrowByCallExpressionOperation(@NotNull JSTypeOperation prev, @NotNull JSCallExpression expr,
                                                                           boolean assumeTrue, boolean isAssertion) {
    // A call adds no step, whatever its arguments or receiver.
    return prev;
  }
}
