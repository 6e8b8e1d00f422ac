// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.template.postfix.templates.editable;

import com.intellij.psi.PsiExpression;
import com.intellij.psi.util.InheritanceUtil;

public interface JavaPostfixTemplateExpressionCondition extends PostfixTemplateExpressionCondition<PsiExpression> {
  /** The expression's type is the class of the name or inherits from it. */
  class JavaPostfixTemplateExpressionFqnCondition implements JavaPostfixTemplateExpressionCondition {
    private final String myFqn;

    public JavaPostfixTemplateExpressionFqnCondition(String fqn) {
      myFqn = fqn;
    }

    public String getFqn() {
      return myFqn;
    }

    @Override
    public String getPresentableName() {
      return myFqn;
    }

    @Override
    public String getId() {
      return "fqn";
    }

    @Override
    public boolean value(PsiExpression element) {
      return InheritanceUtil.isInheritor(element.getType(), myFqn);
    }
  }
}
