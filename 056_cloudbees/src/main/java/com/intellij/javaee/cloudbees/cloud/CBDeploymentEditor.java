/*
 * Edits a deployment configuration's container type through a single combo box. The box lists
 * every constant of the container type enum and sits in a one-row labelled form. Reset copies the
 * stored type into the box, and apply copies the selection back.
 */
package com.intellij.javaee.cloudbees.cloud;

import com.intellij.javaee.cloudbees.CBContainerType;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.ui.EnumComboBoxModel;
import com.intellij.util.ui.FormBuilder;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public class CBDeploymentEditor extends SettingsEditor<CBDeploymentConfiguration> {
  private final ComboBox myContainerTypeComboBox = new ComboBox(new EnumComboBoxModel<CBContainerType>(CBContainerType.class));

  @Override
  protected void resetEditorFrom(@NotNull CBDeploymentConfiguration configuration) {
    myContainerTypeComboBox.setSelectedItem(configuration.getContainerType());
  }

  @Override
  protected void applyEditorTo(@NotNull CBDeploymentConfiguration configuration) throws ConfigurationException {
    // The cast holds because the combo box model is built only from constants of this enum.
    configuration.setContainerType((CBContainerType)myContainerTypeComboBox.getSelectedItem());
  }

  @NotNull
  @Override
  protected JComponent createEditor() {
    return FormBuilder.createFormBuilder().
      addLabeledComponent("ClickStack:", myContainerTypeComboBox).getPanel();
  }
}
