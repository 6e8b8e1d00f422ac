/*
 * Settings page for one template parameter that shows its name read-only and edits its value. The
 * constructor builds the form, then fills the name once. Reset loads the parameter's current value
 * into the field. Apply checks the required flag and writes the value back to the same parameter
 * object.
 */
package com.intellij.javaee.openshift.cloud.view;

import com.intellij.javaee.openshift.cloud.OS3TemplateParameterDefinitionImpl;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBTextField;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.Nullable;

public class OS3TemplateParameterConfigurable implements Configurable {
  private JPanel myPanel;
  private JBTextField myNameTextField;
  private JBTextField myValueTextField;
  private final OS3TemplateParameterDefinitionImpl myTemplateParameter;

  public OS3TemplateParameterConfigurable(OS3TemplateParameterDefinitionImpl templateParameter) {
    // The UI must be built first, because the text fields are created in setupUi and are null
    // before it runs.
    setupUi();
    myNameTextField.setText(templateParameter.getName());
    myTemplateParameter = templateParameter;
  }

  @Nullable
  @Override
  public JComponent createComponent() {
    return myPanel;
  }

  @Override
  public boolean isModified() {
    // A change is reported unconditionally, with no comparison against the parameter's stored
    // value.
    return true;
  }

  @Override
  public void apply() throws ConfigurationException {
    String value = myValueTextField.getText();
    // StringUtil.isEmpty treats both null and "" as empty. A required parameter with an empty
    // field throws, and the value is left unchanged. A non-required one accepts the empty string.
    if (myTemplateParameter.isRequired() && StringUtil.isEmpty(value)) {
      throw new ConfigurationException("Value required");
    }
    myTemplateParameter.setValue(value);
  }

  @Override
  public void reset() {
    // Only the value field is refreshed, since the name was set once in the constructor and cannot
    // be edited.
    myValueTextField.setText(myTemplateParameter.getValue());
  }

  @Nls
  @Override
  public String getDisplayName() {
    return "Template parameter";
  }

  private void setupUi() {
    myPanel = new JPanel();
    // The grid has 3 rows by 2 columns: rows 0 and 1 hold the name and value label/field pairs,
    // and row 2 holds a spacer.
    myPanel.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1));
    
    JLabel nameLabel = new JBLabel();
    nameLabel.setText("Name:");
    myPanel.add(nameLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    Spacer spacer = new Spacer();
    // The spacer in row 2 wants to grow vertically, so it takes the spare height and keeps both
    // field rows at the top.
    myPanel.add(spacer, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    myNameTextField = new JBTextField();
    // The name field is read-only, so apply only ever writes the value.
    myNameTextField.setEditable(false);
    myPanel.add(myNameTextField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    JLabel valueLabel = new JBLabel();
    valueLabel.setText("Value:");
    myPanel.add(valueLabel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myValueTextField = new JBTextField();
    myPanel.add(myValueTextField, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    // Returns the same panel as createComponent.
    return myPanel;
  }
}
