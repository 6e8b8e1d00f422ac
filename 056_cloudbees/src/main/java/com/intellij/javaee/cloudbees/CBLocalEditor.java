/*
 * A Swing editor for the local run settings. It builds a grid with HTTP and JNDI port fields,
 * copies the model's ports into the fields on reset, and parses them back into the model on apply.
 * The panel is built in the constructor, so the fields exist before any reset or apply call. Each
 * field is parsed by the inherited getPort, which is given its own error message.
 */
package com.intellij.javaee.cloudbees;

import com.intellij.javaee.oss.server.JavaeeRunSettingsEditor;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

public class CBLocalEditor
  extends JavaeeRunSettingsEditor<CBLocalModel> {

  public CBLocalEditor() {
    super(CBIntegration.getInstance());
    // Creates the panel and the fields used by getEditor, resetEditorFrom and applyEditorTo; until
    // this runs they are null.
    setupUI();
  }

  @NotNull
  protected JComponent getEditor() {
    return myMainPanel;
  }

  protected void resetEditorFrom (final CBLocalModel serverModel) {
    // Ports are shown as plain decimal text, so 8080 appears as "8080".
    myHttpPortField.setText(String.valueOf(serverModel.HTTP_PORT_X));
    myJndiPortField.setText(String.valueOf(serverModel.JNDI_PORT));
  }

  protected void applyEditorTo (final CBLocalModel serverModel) throws ConfigurationException {
    // The HTTP field is parsed and stored before the JNDI field is read.
    serverModel.HTTP_PORT_X = getPort(myHttpPortField, "Invalid HTTP port number");
    serverModel.JNDI_PORT = getPort(myJndiPortField, "Invalid JNDI port number");
  }

  private JPanel myMainPanel;
  private JTextField myHttpPortField;
  private JTextField myJndiPortField;

  
  private void setupUI() {
    myMainPanel = new JPanel();
    // Three rows by two columns, with labels in column 0 and fields in column 1. Row 2 holds only
    // a vertical spacer that takes the leftover height, keeping both fields at the top.
    myMainPanel.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    final Spacer spacer1 = new Spacer();
    myMainPanel.add(spacer1, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    myHttpPortField = new JTextField();
    // Preferred width of 150 with free height; the field fills its cell horizontally.
    myMainPanel.add(myHttpPortField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 0, null, new Dimension(150, -1), null));
    final JLabel label1 = new JLabel();
    label1.setText("HTTP port:");
    myMainPanel.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
    myJndiPortField = new JTextField();
    myJndiPortField.setColumns(4);
    myMainPanel.add(myJndiPortField, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 0, null, new Dimension(150, -1), null));
    final JLabel label2 = new JLabel();
    label2.setText("JNDI port:");
    myMainPanel.add(label2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
    // Ties each label to its field, so the label names the field and a label mnemonic focuses it.
    label1.setLabelFor(myHttpPortField);
    label2.setLabelFor(myJndiPortField);
  }

  /**
   * Returns the same panel as getEditor.
   */
  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }
  
}
