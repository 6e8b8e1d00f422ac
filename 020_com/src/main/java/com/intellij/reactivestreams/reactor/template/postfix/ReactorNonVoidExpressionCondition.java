/*
 * Decides whether an expression can take a Reactor postfix template. The expression must have a
 * non-void type and must not be a lambda or an array initializer. The same string serves as both
 * display name and id.
 */
package com.intellij.reactivestreams.reactor.template.postfix;

import com.intellij.codeInsight.template.postfix.templates.editable.JavaPostfixTemplateExpressionCondition;
import com.intellij.codeInsight.template.postfix.util.JavaPostfixTemplatesUtils;
import com.intellij.psi.PsiArrayInitializerExpression;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiLambdaExpression;

import org.jetbrains.annotations.NotNull;

public class ReactorNonVoidExpressionCondition implements JavaPostfixTemplateExpressionCondition {

  @Override
  @NotNull
  public String getPresentableName() {
    return "reactor";
  }

  @Override
  @NotNull
  public String getId() {
    return "reactor";
  }

  @Override
  public boolean value(@NotNull PsiExpression expression) {
    // Lambdas and array initializers are rejected by their syntax before their type is looked up.
    return !(expression instanceof PsiLambdaExpression) &&
           !(expression instanceof PsiArrayInitializerExpression) &&
           JavaPostfixTemplatesUtils.isNonVoid(expression.getType());
  }
}
