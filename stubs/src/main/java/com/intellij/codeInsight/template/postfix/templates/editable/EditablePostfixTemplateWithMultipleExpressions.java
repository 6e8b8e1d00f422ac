// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.template.postfix.templates.editable;

import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.codeInsight.template.impl.TextExpression;
import com.intellij.codeInsight.template.impl.Variable;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplate;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplateProvider;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import java.util.List;
import java.util.Set;

/**
 * A postfix template given by a live template's text, {@code $EXPR$} standing for the expression it is applied to and
 * {@code $END$} for the caret afterwards, applied to the expressions that meet one of its conditions (any, if it has none).
 */
public abstract class EditablePostfixTemplateWithMultipleExpressions<C extends PostfixTemplateExpressionCondition> extends PostfixTemplate {
  private final TemplateImpl myLiveTemplate;
  private final Set<? extends C> myExpressionConditions;
  private final boolean myUseTopmostExpression;

  protected EditablePostfixTemplateWithMultipleExpressions(String templateId, String templateName, TemplateImpl liveTemplate,
                                                           String example, Set<? extends C> expressionConditions,
                                                           boolean useTopmostExpression, PostfixTemplateProvider provider) {
    super(templateId, templateName, example, provider);
    myLiveTemplate = liveTemplate;
    myExpressionConditions = expressionConditions;
    myUseTopmostExpression = useTopmostExpression;
  }

  public TemplateImpl getLiveTemplate() {
    return myLiveTemplate;
  }

  public Set<? extends C> getExpressionConditions() {
    return myExpressionConditions;
  }

  public boolean isUseTopmostExpression() {
    return myUseTopmostExpression;
  }

  /** The expressions at the context, innermost first, that the template may be applied to. */
  protected abstract List<PsiElement> getExpressions(PsiElement context, Document document, int offset);

  @SuppressWarnings("unchecked")
  protected boolean checkCondition(PsiElement element) {
    return myExpressionConditions.isEmpty() || myExpressionConditions.stream().anyMatch(c -> c.value(element));
  }

  public boolean isApplicable(PsiElement context, Document copyDocument, int newOffset) {
    return !getExpressions(context, copyDocument, newOffset).isEmpty();
  }

  /** Adds the template's variables whose values depend on the expression. */
  protected void addTemplateVariables(PsiElement element, Template template) {
  }

  /**
   * The expression (the topmost where the template says so, else the innermost; the host asks when there are several)
   * is replaced by the template's text; the stand-in runs no live template, so a variable takes its text expression's
   * value at once and the caret goes to {@code $END$}.
   */
  public void expand(PsiElement context, Editor editor) {
    List<PsiElement> expressions = getExpressions(context, editor.getDocument(), editor.getCaretModel().getOffset());
    if (expressions.isEmpty()) return;
    PsiElement expression = myUseTopmostExpression ? expressions.get(expressions.size() - 1) : expressions.get(0);
    Template template = new TemplateImpl("", "");
    addTemplateVariables(expression, template);
    String text = myLiveTemplate.getTemplateText().replace("$EXPR$", expression.getText());
    for (Variable variable : template.getVariables()) {
      if (variable.getExpression() instanceof TextExpression value) text = text.replace("$" + variable.getName() + "$", value.getText());
    }
    int end = text.indexOf("$" + Template.END + "$");
    text = text.replace("$" + Template.END + "$", "");
    TextRange range = expression.getTextRange();
    editor.getDocument().replaceString(range.getStartOffset(), range.getEndOffset(), text);
    editor.getCaretModel().moveToOffset(range.getStartOffset() + (end < 0 ? text.length() : end));
  }
}
