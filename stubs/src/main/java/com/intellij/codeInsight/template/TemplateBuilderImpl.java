// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.template;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

public class TemplateBuilderImpl implements TemplateBuilder {
  public TemplateBuilderImpl(PsiElement element) {
  }

  public void replaceElement(PsiElement element, TextRange rangeWithinElement, String varName, Expression expression, boolean alwaysStopAt) {
  }

  public void replaceRange(TextRange rangeWithinElement, String varName, Expression expression, boolean alwaysStopAt) {
  }

  public void replaceElement(PsiElement element, String varName, Expression expression, boolean alwaysStopAt) {
  }

  public void replaceElement(com.intellij.psi.PsiReference reference, String varName, String dependantVariableName, boolean alwaysStopAt) {
  }

  /** The element becomes a field of the template with the text as its value (the stand-in runs no template). */
  public void replaceElement(PsiElement element, String replacementText) {
  }

  public void replaceElement(PsiElement element, Expression expression) {
  }

  public void replaceElement(PsiElement element, Expression expression, boolean alwaysStopAt) {
  }

  public Template buildTemplate() {
    return new Template();
  }

  public Template buildInlineTemplate() {
    return new Template();
  }
}
