// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.template.postfix.templates.editable;

import com.intellij.psi.PsiElement;

/** A condition on the expression that a postfix template is applied to. */
public interface PostfixTemplateExpressionCondition<T extends PsiElement> {
  default String getPresentableName() {
    return "";
  }

  default String getId() {
    return "";
  }

  boolean value(T element);
}
