/*
 * Java postfix condition for test templates: an expression passes only when the Reactor test
 * library is in its scope, the project has the Reactor library, and the wrapped condition holds.
 */
package com.intellij.frameworks.reactor.template.postfix;

import com.intellij.codeInsight.template.postfix.templates.editable.PostfixTemplateExpressionCondition;
import com.intellij.frameworks.reactor.util.ReactorLibraryUtil;
import com.intellij.psi.PsiExpression;

import org.jetbrains.annotations.NotNull;

public class ReactorJavaTestPostfixTemplateConditionImpl extends ReactorJavaPostfixTemplateCondition {

  public ReactorJavaTestPostfixTemplateConditionImpl(
    @NotNull PostfixTemplateExpressionCondition<? super PsiExpression> delegate) {
    super(delegate);
  }

  @Override
  public boolean value(@NotNull PsiExpression expression) {
    // The test library check runs first, so neither the project check nor the delegate is
    // consulted when that library is absent.
    return ReactorLibraryUtil.hasReactorTestLibraryInScope(expression) && super.value(expression);
  }
}
