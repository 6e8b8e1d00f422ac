/*
 * Binds the Reactor library gate to Java expressions. Implementing the Java-specific condition
 * interface lets it be used where Java postfix template conditions are expected, while all
 * behavior comes from the generic superclass.
 */
package com.intellij.frameworks.reactor.template.postfix;

import com.intellij.codeInsight.template.postfix.templates.editable.JavaPostfixTemplateExpressionCondition;
import com.intellij.codeInsight.template.postfix.templates.editable.PostfixTemplateExpressionCondition;
import com.intellij.psi.PsiExpression;

import org.jetbrains.annotations.NotNull;

public class ReactorJavaPostfixTemplateCondition extends ReactorPostfixTemplateCondition<PsiExpression>
  implements JavaPostfixTemplateExpressionCondition {

  public ReactorJavaPostfixTemplateCondition(@NotNull PostfixTemplateExpressionCondition<? super PsiExpression> delegate) {
    super(delegate);
  }
}
