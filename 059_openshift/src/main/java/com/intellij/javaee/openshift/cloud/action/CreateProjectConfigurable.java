/*
 * Builds a three-field Swing form for a new project request and moves values between the fields
 * and a request object the caller passes in. reset copies the request's name, display name and
 * description into the text fields, and apply copies the field text back. Because isModified
 * always returns true, apply is never skipped as unchanged. The panel is built once in the
 * constructor, so createComponent returns the same panel on every call.
 */
package com.intellij.javaee.openshift.cloud.action;

import com.intellij.javaee.openshift.agent.cloud.os3.OS3ProjectRequestConfigImpl;
import com.intellij.javaee.openshift.cloud.OSBundle;
import com.intellij.openapi.options.Configurable;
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

/**
 * Dialog form for a new project request: name, display name and description, copied into the
 * request on apply.
 */
public class CreateProjectConfigurable implements Configurable {
  private JPanel myPanel;
  private JBTextField myNameTextField;
  private JBTextField myDisplayNameTextField;
  private JBTextField myDescriptionTextField;
  /**
   * The request is held, not copied, so apply writes straight into the caller's object.
   */
  private final OS3ProjectRequestConfigImpl myRequestConfig;

  public CreateProjectConfigurable(OS3ProjectRequestConfigImpl requestConfig) {
    // setupUi only builds widgets, and the fields must exist before reset or apply touch them.
    setupUi();
    myRequestConfig = requestConfig;
  }

  @Nullable
  @Override
  public JComponent createComponent() {
    return myPanel;
  }

  @Override
  public boolean isModified() {
    // Reports a change unconditionally, so the dialog applies the field text even when the user
    // edited nothing.
    return true;
  }

  @Override
  public void apply() {
    // Field text goes in as typed: an empty field sets an empty string, and nothing here checks
    // the name.
    myRequestConfig.setName(myNameTextField.getText());
    myRequestConfig.setDisplayName(myDisplayNameTextField.getText());
    myRequestConfig.setDescription(myDescriptionTextField.getText());
  }

  @Override
  public void reset() {
    myNameTextField.setText(myRequestConfig.getName());
    myDisplayNameTextField.setText(myRequestConfig.getDisplayName());
    myDescriptionTextField.setText(myRequestConfig.getDescriptions());
  }

  @Nls
  @Override
  public String getDisplayName() {
    return OSBundle.getText("OS3.action.createProject.title");
  }

  private void setupUi() {
    myPanel = new JPanel();
    // Four rows by two columns: name, display name and description rows, plus a spacer row below.
    myPanel.setLayout(new GridLayoutManager(4, 2, new Insets(0, 0, 0, 0), -1, -1));
    myNameTextField = addRow(0, "Name:");
    myDisplayNameTextField = addRow(1, "Display name:");
    myDescriptionTextField = addRow(2, "Description:");
    // The spacer in the fourth row takes the leftover vertical space, so the three rows stay
    // packed at the top when the dialog grows.
    myPanel.add(new Spacer(), new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
  }

  /**
   * Puts a label in column 0 and a text field in column 1 of the given row. The label keeps a
   * fixed size, while the field fills its cell and can shrink or grow. Returns the field so the
   * caller can keep it.
   */
  private JBTextField addRow(int row, String text) {
    JLabel label = new JBLabel();
    label.setText(text);
    myPanel.add(label, new GridConstraints(row, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    JBTextField field = new JBTextField();
    myPanel.add(field, new GridConstraints(row, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    // Binds the label to the field for accessibility and mnemonic focus.
    label.setLabelFor(field);
    return field;
  }
}
