// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.template.postfix.settings;

import com.intellij.codeInsight.template.postfix.templates.PostfixTemplate;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplateProvider;
import com.intellij.codeInsight.template.postfix.templates.editable.EditablePostfixTemplateWithMultipleExpressions;
import com.intellij.codeInsight.template.postfix.templates.editable.PostfixTemplateEditor;
import com.intellij.codeInsight.template.postfix.templates.editable.PostfixTemplateExpressionCondition;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.ui.components.JBCheckBox;

import java.awt.BorderLayout;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;

/** The editor of an editable template: its text, its expression conditions and whether it takes the topmost expression. */
public abstract class PostfixTemplateEditorBase<T extends PostfixTemplateExpressionCondition> implements PostfixTemplateEditor {
  protected final PostfixTemplateProvider myProvider;
  protected final Editor myTemplateEditor = EditorFactory.getInstance().createEditor(EditorFactory.getInstance().createDocument(""), null);
  protected final DefaultListModel<T> myExpressionTypesListModel = new DefaultListModel<>();
  protected final JBCheckBox myApplyToTheTopmostJBCheckBox = new JBCheckBox("Apply to the topmost expression");
  protected final JPanel myEditTemplateAndConditionsPanel = new JPanel(new BorderLayout());

  public PostfixTemplateEditorBase(PostfixTemplateProvider provider, boolean showExpressionTypes) {
    myProvider = provider;
    myEditTemplateAndConditionsPanel.add(myTemplateEditor.getComponent(), BorderLayout.CENTER);
    // A plain list, whereas the platform's editor wraps it in a toolbar whose add button offers
    // the actions from fillConditions; nothing in this stub calls fillConditions, so conditions
    // come only from setTemplate.
    if (showExpressionTypes) myEditTemplateAndConditionsPanel.add(new JList<>(myExpressionTypesListModel), BorderLayout.EAST);
    myEditTemplateAndConditionsPanel.add(myApplyToTheTopmostJBCheckBox, BorderLayout.SOUTH);
  }

  /** Shows the template's text, conditions and topmost choice (a new template: none). */
  @SuppressWarnings("unchecked")
  public void setTemplate(PostfixTemplate rawTemplate) {
    myExpressionTypesListModel.clear();
    EditablePostfixTemplateWithMultipleExpressions<T> template =
      rawTemplate instanceof EditablePostfixTemplateWithMultipleExpressions ? (EditablePostfixTemplateWithMultipleExpressions<T>)rawTemplate : null;
    myTemplateEditor.getDocument().setText(template == null ? "" : template.getLiveTemplate().getTemplateText());
    myApplyToTheTopmostJBCheckBox.setSelected(template != null && template.isUseTopmostExpression());
    if (template != null) template.getExpressionConditions().forEach(myExpressionTypesListModel::addElement);
  }

  /** Adds the actions that add a condition to the list. */
  protected abstract void fillConditions(DefaultActionGroup group);
}
