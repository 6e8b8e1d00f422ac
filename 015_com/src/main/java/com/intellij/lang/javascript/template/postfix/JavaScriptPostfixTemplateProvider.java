/*
 * Keeps the user's JavaScript postfix templates in an insertion-ordered set and converts each one
 * to and from a settings XML element. Reading rebuilds the live template through
 * PostfixTemplatesUtils, then reads the level attribute and one condition child per condition id.
 * Writing does the reverse, and only for JavaScriptEditablePostfixTemplate instances. A dot ends
 * the expression the template is typed after, and each edit goes through a new editor bound to
 * this provider.
 */
package com.intellij.lang.javascript.template.postfix;

import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplate;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplateProvider;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplatesUtils;
import com.intellij.codeInsight.template.postfix.templates.editable.PostfixTemplateEditor;
import com.intellij.codeInsight.template.postfix.templates.editable.PostfixTemplateExpressionCondition;
import com.intellij.lang.javascript.dialects.JSLanguageLevel;
import com.intellij.lang.javascript.psi.JSExpression;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The JavaScript postfix templates: the user's own, edited in {@link JavaScriptPostfixTemplateEditor} and stored with
 * their minimum language level and conditions.
 */
public class JavaScriptPostfixTemplateProvider implements PostfixTemplateProvider {
  /**
   * The attribute and child names of the stored XML; readExternalTemplate and
   * writeExternalTemplate must use the same names, or stored templates lose their level or
   * conditions.
   */
  private static final String LEVEL = "level";
  private static final String CONDITION = "condition";
  private static final String ID = "id";

  /**
   * getTemplates hands out this set itself, so callers see templates in the order they were added.
   */
  private final Set<PostfixTemplate> myTemplates = new LinkedHashSet<>();

  @NotNull
  @Override
  public Set<PostfixTemplate> getTemplates() {
    return myTemplates;
  }

  @Override
  public boolean isTerminalSymbol(char currentChar) {
    return currentChar == '.';
  }

  @NotNull
  @Override
  public String getPresentableName() {
    return "JavaScript";
  }

  @NotNull
  @Override
  public String getId() {
    return "builtin.javascript";
  }

  @Override
  public PostfixTemplateEditor createEditor(PostfixTemplate templateToEdit) {
    JavaScriptPostfixTemplateEditor editor = new JavaScriptPostfixTemplateEditor(this);
    editor.setTemplate(templateToEdit);
    return editor;
  }

  @Override
  public PostfixTemplate readExternalTemplate(String id, String name, Element template) {
    TemplateImpl live = PostfixTemplatesUtils.readExternalLiveTemplate(template, this);
    // Without a readable live template there is no text to build from, so nothing is returned for
    // this entry.
    if (live == null) return null;
    Set<PostfixTemplateExpressionCondition<JSExpression>> conditions = new LinkedHashSet<>();
    for (Object condition : template.getChildren(CONDITION)) {
      String conditionId = ((Element)condition).getAttributeValue(ID);
      // Only the two known ids become conditions; an unknown or missing id adds nothing.
      if (JSTemplateExpressionCondition.NonVoidCondition.ID.equals(conditionId)) {
        conditions.add(new JSTemplateExpressionCondition.NonVoidCondition());
      }
      else if (JSTemplateExpressionCondition.ArrayCondition.ID.equals(conditionId)) {
        conditions.add(new JSTemplateExpressionCondition.ArrayCondition());
      }
    }
    // The level comes from the level attribute, and the example is left as empty text.
    return new JavaScriptEditablePostfixTemplate(id, name, live.getTemplateText(), "",
                                                 JSLanguageLevel.ofId(template.getAttributeValue(LEVEL)), conditions,
                                                 PostfixTemplatesUtils.readExternalTopmostAttribute(template), this);
  }

  @Override
  public void writeExternalTemplate(PostfixTemplate template, Element parentElement) {
    // Templates of any other kind write nothing here.
    if (!(template instanceof JavaScriptEditablePostfixTemplate jsTemplate)) return;
    PostfixTemplatesUtils.writeExternalTemplate(template, parentElement);
    parentElement.setAttribute(LEVEL, jsTemplate.getLevel().getId());
    for (PostfixTemplateExpressionCondition<JSExpression> condition : jsTemplate.getExpressionConditions()) {
      // One condition child per condition, each carrying only the id the reader matches on.
      parentElement.addContent(new Element(CONDITION).setAttribute(ID, condition.getId()));
    }
  }
}
