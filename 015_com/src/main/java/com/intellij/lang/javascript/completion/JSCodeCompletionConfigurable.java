/*
 * Provides a settings page for JavaScript code completion that edits six values of
 * JSApplicationSettings through checkboxes. createComponent builds the checkboxes, lays them out
 * and loads the stored values. isModified compares each checkbox with its stored value, and apply
 * writes all of them back. The checkbox fields are first assigned in createComponent, so it must
 * run before isModified or apply.
 */
package com.intellij.lang.javascript.completion;

import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.settings.JSApplicationSettings;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.ui.panel.ComponentPanelBuilder;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.util.ui.FormBuilder;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSeparator;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.Nullable;

public class JSCodeCompletionConfigurable implements Configurable {
  /**
   * Left indent for the rows under the language header, and the vertical spacing between groups.
   */
  private static final int LEFT_GAP = 20;
  private static final int VERT_GAP = 2;

  private JBCheckBox myOnlyTypeBasedCompletion;
  private JBCheckBox myOptChainCompletion;
  private JBCheckBox myVarNamesCompletion;
  private JBCheckBox myVarNamesWithTypes;
  private JBCheckBox myFieldNames;
  private JBCheckBox myOverridesCompletion;

  @Override
  @Nls(capitalization = Nls.Capitalization.Title)
  public String getDisplayName() {
    return JavaScriptBundle.message("configurable.JSCodeCompletionConfigurable.display.name");
  }

  @Override
  @Nullable
  public JComponent createComponent() {
    myOnlyTypeBasedCompletion = new JBCheckBox(JavaScriptBundle.message("settings.javascript.only.type.based.completion"));
    myOptChainCompletion = new JBCheckBox(JavaScriptBundle.message("settings.javascript.opt.chain.completion"));
    myVarNamesCompletion = new JBCheckBox(JavaScriptBundle.message("settings.javascript.var.names.completion"));
    myFieldNames = new JBCheckBox(JavaScriptBundle.message("settings.javascript.field.names.completion"));
    myVarNamesWithTypes = new JBCheckBox(JavaScriptBundle.message("settings.javascript.var.names.completion.types"));
    // Keeps the "with types" option enabled only while variable-name completion is checked,
    // reacting whenever that box changes state.
    myVarNamesCompletion.addChangeListener(e -> {
      final Object source = e.getSource();
      if (source instanceof JBCheckBox) {
        myVarNamesWithTypes.setEnabled(((JBCheckBox)source).isSelected());
      }
    });
    myOverridesCompletion = new JBCheckBox(JavaScriptBundle.message("settings.javascript.overrides.completion"));


    // Starts the form with a language label next to a separator, then indents the rows that
    // follow.
    FormBuilder builder = FormBuilder.createFormBuilder()
      .addLabeledComponent(new JLabel(JavaScriptBundle.message("javascript.language.simple.name")), new JSeparator())
      .setFormLeftIndent(LEFT_GAP)
      .addVerticalGap(VERT_GAP);
    // This option is the only one shown with explanatory comment text beneath it.
    addWithComment(builder, myOnlyTypeBasedCompletion, JavaScriptBundle.message("settings.javascript.only.type.based.completion.tooltip"));
    myOnlyTypeBasedCompletion.setSelected(JSApplicationSettings.getInstance().isOnlyTypeBasedCompletion());

    builder.addComponent(myOptChainCompletion);
    myOptChainCompletion.setSelected(JSApplicationSettings.getInstance().isOptChainCompletion());

    // The overrides box is placed here, but its stored value is loaded at the end of the method.
    builder.addComponent(myOverridesCompletion);

    builder.addVerticalGap(VERT_GAP);
    builder
      .addComponent(new JLabel(JavaScriptBundle.message("settings.javascript.var.names.completion.desc")))
      .addVerticalGap(VERT_GAP)
      .addComponent(myVarNamesCompletion)
      .addComponent(myFieldNames)
      .addComponent(myVarNamesWithTypes);
    myVarNamesCompletion.setSelected(JSApplicationSettings.getInstance().isUseVarNamesCompletion());
    myFieldNames.setSelected(JSApplicationSettings.getInstance().isUseFieldNamesCompletion());
    // The stored variable-completion kind has no checkbox of its own and is mapped onto the "with
    // types" box.
    setVariableCompletionKind(JSApplicationSettings.getInstance().getVariableCompletionKind());

    myOverridesCompletion.setSelected(JSApplicationSettings.getInstance().isUseOverridesCompletion());
    return builder.getPanel();
  }

  private static void addWithComment(FormBuilder builder, JComponent box, @NlsContexts.DetailedDescription String s) {
    builder.addComponent(new ComponentPanelBuilder(box).withComment(s).createPanel());
  }

  @Override
  public boolean isModified() {
    // Reports a change as soon as any single control differs from its stored setting. The
    // completion kind is compared after converting the checkbox back to an enum.
    return JSApplicationSettings.getInstance().isOnlyTypeBasedCompletion() != myOnlyTypeBasedCompletion.isSelected() ||
           JSApplicationSettings.getInstance().isUseVarNamesCompletion() != myVarNamesCompletion.isSelected() ||
           JSApplicationSettings.getInstance().isUseFieldNamesCompletion() != myFieldNames.isSelected() ||
           JSApplicationSettings.getInstance().getVariableCompletionKind() != getVariableCompletionKind() ||
           JSApplicationSettings.getInstance().isOptChainCompletion() != myOptChainCompletion.isSelected() ||
           JSApplicationSettings.getInstance().isUseOverridesCompletion() != myOverridesCompletion.isSelected();
  }

  @Override
  public void apply() throws ConfigurationException {
    // Writes every control unconditionally, whether or not it changed.
    JSApplicationSettings.getInstance().setOnlyTypeBasedCompletion(myOnlyTypeBasedCompletion.isSelected());
    JSApplicationSettings.getInstance().setUseVarNamesCompletion(myVarNamesCompletion.isSelected());
    JSApplicationSettings.getInstance().setUseFieldNamesCompletion(myFieldNames.isSelected());
    JSApplicationSettings.getInstance().setVariableCompletionKind(getVariableCompletionKind());
    JSApplicationSettings.getInstance().setUseOverridesCompletion(myOverridesCompletion.isSelected());
    JSApplicationSettings.getInstance().setOptChainCompletion(myOptChainCompletion.isSelected());
  }

  private JSApplicationSettings.VariableCompletionKind getVariableCompletionKind() {
    // A checked box maps to TYPES_FOR_PARAMS and an unchecked one to NAMES_ONLY.
    return myVarNamesWithTypes.isSelected()
           ? JSApplicationSettings.VariableCompletionKind.TYPES_FOR_PARAMS
           : JSApplicationSettings.VariableCompletionKind.NAMES_ONLY;
  }

  private void setVariableCompletionKind(JSApplicationSettings.VariableCompletionKind value) {
    // Any kind other than NAMES_ONLY checks the box.
    myVarNamesWithTypes.setSelected(value != JSApplicationSettings.VariableCompletionKind.NAMES_ONLY);
  }
}
