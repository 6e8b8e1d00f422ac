// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.generation;

import com.intellij.codeInsight.template.Expression;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;

/** A method to insert whose template element is then edited with the expression. */
public abstract class TemplateGenerationInfo implements GenerationInfo {
  private final PsiMethod myMethod;
  private final Expression myExpression;

  public TemplateGenerationInfo(PsiMethod method, Expression expression) {
    myMethod = method;
    myExpression = expression;
  }

  protected abstract PsiElement getTemplateElement(PsiMethod method);

  @Override
  public PsiMethod getPsiMember() {
    return myMethod;
  }

  public Expression getExpression() {
    return myExpression;
  }

  public PsiElement getTemplateElement() {
    return getTemplateElement(myMethod);
  }
}
