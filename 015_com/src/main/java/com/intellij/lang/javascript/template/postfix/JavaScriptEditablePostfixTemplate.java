/*
 * Builds a user-editable postfix template from its text, wrapped in a live template under the
 * template's id, and from its expression conditions, and keeps the minimum language level it
 * needs. When the template is offered, getExpressions walks outward from the caret element through
 * the enclosing expressions and gathers those the conditions accept; code below that level yields
 * an empty list.
 */
package com.intellij.lang.javascript.template.postfix;

import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplateProvider;
import com.intellij.codeInsight.template.postfix.templates.editable.EditablePostfixTemplateWithMultipleExpressions;
import com.intellij.codeInsight.template.postfix.templates.editable.PostfixTemplateExpressionCondition;
import com.intellij.lang.javascript.dialects.JSLanguageLevel;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A user's JavaScript postfix template: its text ({@code $EXPR$} the expression), applied to the expressions at the
 * caret, innermost first, that meet its conditions, in code of at least its language level.
 */
public class JavaScriptEditablePostfixTemplate
  extends EditablePostfixTemplateWithMultipleExpressions<PostfixTemplateExpressionCondition<JSExpression>> {
  private final JSLanguageLevel myLevel;

  public JavaScriptEditablePostfixTemplate(String templateId, String templateName, String templateText, String example,
                                           JSLanguageLevel level,
                                           Set<? extends PostfixTemplateExpressionCondition<JSExpression>> conditions,
                                           boolean useTopmostExpression, PostfixTemplateProvider provider) {
    // The live template's group is empty; the example, the conditions and the topmost flag pass
    // straight to the base class.
    super(templateId, templateName, new TemplateImpl(templateId, templateText, ""), example, conditions, useTopmostExpression, provider);
    myLevel = level;
  }

  public JSLanguageLevel getLevel() {
    return myLevel;
  }

  @Override
  protected List<PsiElement> getExpressions(PsiElement context, Document document, int offset) {
    List<PsiElement> expressions = new ArrayList<>();
    JSLanguageLevel level = JSLanguageLevel.ofElement(context);
    // An element whose level is unknown also yields no expressions.
    if (level == null || !level.isAtLeast(myLevel)) return expressions;
    // The first lookup is not strict, so the caret element counts if it is itself an expression;
    // each later lookup is strict and climbs to the next enclosing expression. For a caret on b in
    // a.b(), the list is a.b, then a.b(), innermost first.
    for (JSExpression e = PsiTreeUtil.getParentOfType(context, JSExpression.class, false); e != null;
         e = PsiTreeUtil.getParentOfType(e, JSExpression.class)) {
      if (checkCondition(e)) expressions.add(e);
    }
    return expressions;
  }
}
