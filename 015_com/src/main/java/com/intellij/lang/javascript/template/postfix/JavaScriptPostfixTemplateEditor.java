/*
 * Provides the settings editor for user-defined JavaScript postfix templates: a form with a
 * minimum-language-level combo above the inherited template text and conditions panel. setTemplate
 * loads a template's level into the combo. createTemplate reads the conditions list, template
 * text, topmost checkbox and combo back into a new JavaScriptEditablePostfixTemplate. The combo is
 * the only state this class adds; the other inputs are fields of PostfixTemplateEditorBase.
 */
package com.intellij.lang.javascript.template.postfix;

import com.intellij.codeInsight.template.postfix.settings.PostfixTemplateEditorBase;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplate;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplateProvider;
import com.intellij.codeInsight.template.postfix.templates.editable.PostfixTemplateExpressionCondition;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.dialects.JSLanguageLevel;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.FormBuilder;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptPostfixTemplateEditor extends PostfixTemplateEditorBase<PostfixTemplateExpressionCondition<JSExpression>> {

  @NotNull
  private final JPanel myPanel;
  /**
   * Offers only the levels returned by getVisibleLevels, in that order.
   */
  @NotNull private final ComboBox<JSLanguageLevel> myLanguageLevelCombo = new ComboBox<>(JSLanguageLevel.getVisibleLevels().toArray(new JSLanguageLevel[0]));

  public JavaScriptPostfixTemplateEditor(@NotNull PostfixTemplateProvider provider) {
    super(provider, false);
    // Lays out the labelled combo first, then the inherited edit panel stretched to fill the
    // remaining height.
    myPanel = FormBuilder.createFormBuilder()
      .addLabeledComponent(JavaScriptBundle.message("label.minimum.language.level"), myLanguageLevelCombo)
      .addComponentFillVertically(myEditTemplateAndConditionsPanel, 4)
      .getPanel();
  }

  @Override
  public void setTemplate(@Nullable PostfixTemplate rawTemplate) {
    super.setTemplate(rawTemplate);
    // With no template the combo resets to the default level; a template of another class leaves
    // the previous selection in place.
    if (rawTemplate == null) {
      myLanguageLevelCombo.setSelectedItem(JSLanguageLevel.DEFAULT);
    } else if (rawTemplate instanceof JavaScriptEditablePostfixTemplate) {
      myLanguageLevelCombo.setSelectedItem(((JavaScriptEditablePostfixTemplate)rawTemplate).getLevel());
    }
  }

  /**
   * Leaves the group empty, so this editor contributes no condition actions of its own.
   */
  @Override
  protected void fillConditions(@NotNull DefaultActionGroup group) {
  }

  @NotNull
  @Override
  public PostfixTemplate createTemplate(@NotNull String templateId, @NotNull String templateName) {
    // A LinkedHashSet keeps the order of the conditions list and drops repeated entries.
    Set<PostfixTemplateExpressionCondition<JSExpression>> conditions = new LinkedHashSet<>();
    ContainerUtil.addAll(conditions, myExpressionTypesListModel.elements());
    String templateText = myTemplateEditor.getDocument().getText();
    boolean useTopmostExpression = myApplyToTheTopmostJBCheckBox.isSelected();
    // tryCast yields null when nothing is selected or the item is not a level, and coalesce then
    // falls back to DEFAULT, so the template always gets a level.
    JSLanguageLevel languageLevel = ObjectUtils.coalesce(ObjectUtils.tryCast(myLanguageLevelCombo.getSelectedItem(), JSLanguageLevel.class), JSLanguageLevel.DEFAULT);
    return new JavaScriptEditablePostfixTemplate(templateId, templateName, templateText, "", languageLevel, conditions, useTopmostExpression, myProvider);
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    return myPanel;
  }
}
