package com.intellij.frameworks.reactor.template.postfix;

import com.intellij.codeInsight.template.postfix.templates.editable.JavaPostfixTemplateExpressionCondition;
import com.intellij.codeInsight.template.postfix.util.JavaPostfixTemplatesUtils;
import com.intellij.psi.PsiArrayInitializerExpression;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiLambdaExpression;

import org.jetbrains.annotations.NotNull;

/**
 * Allows expansion of Reactor-related postfix templates only if the prefix expression has non-void type
 * and is neither a lambda nor an array initializer.
 */
public class ReactorNonVoidExpressionCondition implements JavaPostfixTemplateExpressionCondition {

  @NotNull
  @Override
  public String getPresentableName() {
    return "reactor";
  }

  @NotNull
  @Override
  public String getId() {
    // The id and the presentable name are both "reactor"; keep them in step.
    return "reactor";
  }

  @Override
  public boolean value(@NotNull PsiExpression expression) {
    // Lambdas and array initializers are rejected before the type is consulted; an expression of
    // void type also fails.
    return !(expression instanceof PsiLambdaExpression)
           && !(expression instanceof PsiArrayInitializerExpression)
           && JavaPostfixTemplatesUtils.isNonVoid(expression.getType());
  }
}
