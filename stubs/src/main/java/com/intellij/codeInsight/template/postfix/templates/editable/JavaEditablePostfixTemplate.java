// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.template.postfix.templates.editable;

import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplate;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplateProvider;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.PsiElement;

import java.util.Set;

/** A Java postfix template given by its text, with "$EXPR$" for the expression, and the conditions the expression must meet. */
public class JavaEditablePostfixTemplate extends PostfixTemplate {
  private final String myTemplateText;
  private final Set<? extends JavaPostfixTemplateExpressionCondition> myConditions;
  private final LanguageLevel myMinimumLanguageLevel;
  private final boolean myUseTopmostExpression;

  public JavaEditablePostfixTemplate(String templateName, String templateText, String example,
                                     Set<? extends JavaPostfixTemplateExpressionCondition> expressionConditions,
                                     LanguageLevel minimumLanguageLevel, boolean useTopmostExpression,
                                     PostfixTemplateProvider provider) {
    // This stub extends PostfixTemplate directly and only keeps the text, so it cannot be
    // expanded, whereas the platform's class extends
    // EditablePostfixTemplateWithMultipleExpressions and builds a live template from the text; the
    // name serves as the id.
    super(templateName, templateName, example, provider);
    myTemplateText = templateText;
    myConditions = expressionConditions;
    myMinimumLanguageLevel = minimumLanguageLevel;
    myUseTopmostExpression = useTopmostExpression;
  }

  public String getTemplateText() {
    return myTemplateText;
  }

  public Set<? extends JavaPostfixTemplateExpressionCondition> getExpressionConditions() {
    return myConditions;
  }

  public LanguageLevel getMinimumLanguageLevel() {
    return myMinimumLanguageLevel;
  }

  public boolean isUseTopmostExpression() {
    return myUseTopmostExpression;
  }

  protected void addTemplateVariables(PsiElement element, Template template) {
  }
}
