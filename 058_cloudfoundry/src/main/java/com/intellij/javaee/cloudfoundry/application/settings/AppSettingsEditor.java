/*
 * Edits an application's memory size and instance count. init fills the memory choices from a
 * settings range and can be called again with a new range while keeping the chosen value.
 * resetEditorFrom copies settings into the fields and applyEditorTo copies them back, with a
 * "<Default>" memory entry and an empty instances field standing for null values.
 */
package com.intellij.javaee.cloudfoundry.application.settings;

import com.intellij.javaee.cloudfoundry.agent.settings.CFAppSettings;
import com.intellij.javaee.cloudfoundry.agent.settings.CFAppSettingsRange;
import com.intellij.javaee.oss.cloud.server.config.CloudConfigEditor;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.components.JBLabel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

public class AppSettingsEditor extends CloudConfigEditor<CFAppSettings, CFAppSettingsRange> {
  /**
   * Combo item meaning no memory value; init always adds it first, and applyEditorTo maps it to
   * null.
   */
  private static final String DEFAULT_MEMORY_ITEM = "<Default>";

  private JComboBox myMemoryComboBox;
  private JTextField myInstancesTextField;
  private JPanel myMainPanel;

  public AppSettingsEditor() {
    setupUI();
  }

  public void init(Project p, CFAppSettingsRange configDomain) {
    // The old selection is read before clearing so it can be restored. If it is not among the new
    // items, the non-editable combo ignores setSelectedItem and keeps the first item added,
    // "<Default>"; a former 512 survives only if 512 is still a choice.
    Object memory = myMemoryComboBox.getSelectedItem();
    myMemoryComboBox.removeAllItems();
    myMemoryComboBox.addItem(DEFAULT_MEMORY_ITEM);
    for (int memoryChoice : configDomain.getMemoryChoices()) {
      // Choices are added as boxed Integers, which is what resetEditorFrom selects and
      // applyEditorTo casts back.
      myMemoryComboBox.addItem(memoryChoice);
    }
    myMemoryComboBox.setSelectedItem(memory == null ? DEFAULT_MEMORY_ITEM : memory);
  }

  @Override
  protected void resetEditorFrom(@NotNull CFAppSettings s) {
    Integer memory = s.getMemory();
    // A null memory selects "<Default>", and a value missing from the choices leaves the selection
    // as it was.
    myMemoryComboBox.setSelectedItem(memory == null ? DEFAULT_MEMORY_ITEM : memory);
    Integer instances = s.getInstances();
    // A null count shows as an empty field, which applyEditorTo turns back into null.
    myInstancesTextField.setText(instances == null ? "" : String.valueOf(instances));
  }

  @Override
  protected void applyEditorTo(@NotNull CFAppSettings s) throws ConfigurationException {
    Object memory = myMemoryComboBox.getSelectedItem();
    s.setMemory(DEFAULT_MEMORY_ITEM.equals(memory) ? null : (Integer)memory);
    String instancesText = myInstancesTextField.getText();
    try {
      // The text is not trimmed before parsing: "3" gives 3 and blank or all-space text gives
      // null, but " 3 " or "abc" throw NumberFormatException, which is reported as a
      // ConfigurationException.
      s.setInstances(StringUtil.isEmptyOrSpaces(instancesText) ? null : Integer.parseInt(instancesText));
    }
    catch (NumberFormatException e) {
      throw new ConfigurationException("Instances should be a valid number or left empty");
    }
  }

  @NotNull
  @Override
  protected JComponent createEditor() {
    return myMainPanel;
  }

  private void setupUI() {
    myMainPanel = new JPanel();
    // Three rows by two columns: labels on the left, inputs on the right, and a spacer in row 2
    // that takes the extra height.
    myMainPanel.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1));
    JBLabel jBLabel1 = new JBLabel();
    jBLabel1.setText("Memory:");
    myMainPanel.add(jBLabel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    final Spacer spacer1 = new Spacer();
    myMainPanel.add(spacer1, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));
    myMemoryComboBox = new JComboBox();
    myMainPanel.add(myMemoryComboBox, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    JBLabel jBLabel2 = new JBLabel();
    jBLabel2.setText("Instances:");
    myMainPanel.add(jBLabel2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    myInstancesTextField = new JTextField();
    // The instances field asks for a preferred width of 150 and may grow horizontally.
    myMainPanel.add(myInstancesTextField, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null, 0, false));
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    // Returns the same panel as createEditor.
    return myMainPanel;
  }

}
