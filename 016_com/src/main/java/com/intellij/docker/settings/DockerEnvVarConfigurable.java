/*
 * Edits one Docker environment variable through a two-field form bound to a DockerEnvVarImpl. The
 * constructor builds the panel at once, so createComponent just hands it out. reset copies the
 * variable's name and value into the fields, and apply writes them back but refuses an empty name.
 * Label texts come from the resource bundle, and their '&' markers are turned into keyboard
 * mnemonics.
 */
package com.intellij.docker.settings;

import com.intellij.DynamicBundle;
import com.intellij.docker.agent.settings.DockerEnvVarImpl;
import com.intellij.docker.i18n.DockerBundle;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.components.JBLabel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.Nullable;

public class DockerEnvVarConfigurable implements Configurable {
  private JPanel myMainPanel;
  private JTextField myNameTextField;
  private JTextField myValueTextField;

  /**
   * The variable being edited; apply changes it in place, and nothing is written to it until the
   * name check passes.
   */
  private final DockerEnvVarImpl myEnvVar;

  public DockerEnvVarConfigurable(DockerEnvVarImpl envVar) {
    myEnvVar = envVar;
    // Must run here so the panel and both fields exist before any other method uses them, since
    // every other member dereferences them without a null check.
    $$$setupUI$$$();
  }

  @Nls
  @Override
  public String getDisplayName() {
    return DockerBundle.message("configurable.DockerEnvVarConfigurable.display.name");
  }

  @Nullable
  @Override
  public JComponent createComponent() {
    return myMainPanel;
  }

  @Override
  public boolean isModified() {
    // Reports a change unconditionally, whatever the fields hold.
    return true;
  }

  @Override
  public void apply() throws ConfigurationException {
    String name = myNameTextField.getText();
    // Only null or zero-length names are rejected, so a name made of spaces passes as typed, and
    // the value may be empty. On rejection the variable keeps its old name and value, because both
    // setters come after the check.
    if (StringUtil.isEmpty(name)) {
      throw new ConfigurationException(DockerBundle.message("DockerEnvVarConfigurable.name.required"));
    }
    myEnvVar.setName(name);
    myEnvVar.setValue(myValueTextField.getText());
  }

  @Override
  public void reset() {
    myNameTextField.setText(myEnvVar.getName());
    myValueTextField.setText(myEnvVar.getValue());
  }

  @Override
  public void disposeUIResources() {
  }

  @Nullable
  @Override
  public String getHelpTopic() {
    return "reference.docker.deploy.env-vars";
  }

  // Builds the form: name and value fields with their labels.
  private void $$$setupUI$$$() {
    JPanel panel = new JPanel();
    myMainPanel = panel;
    // Three rows: name, value, and a spacer in row 2 below them.
    panel.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    JLabel nameLabel = new JBLabel();
    $$$loadLabelText$$$(nameLabel,
                        DynamicBundle.getBundle("messages/DockerBundle", DockerEnvVarConfigurable.class)
                          .getString("configurable.DockerEnvVarConfigurable.name.text"));
    panel.add(nameLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    panel.add(new Spacer(), new GridConstraints(2, 0, 1, 1, 0, 2, 1, 6, null, null, null));
    JTextField nameField = new JTextField();
    myNameTextField = nameField;
    panel.add(nameField, new GridConstraints(0, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
    JLabel valueLabel = new JBLabel();
    $$$loadLabelText$$$(valueLabel,
                        DynamicBundle.getBundle("messages/DockerBundle", DockerEnvVarConfigurable.class)
                          .getString("configurable.DockerEnvVarConfigurable.value.text"));
    panel.add(valueLabel, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    JTextField valueField = new JTextField();
    myValueTextField = valueField;
    panel.add(valueField, new GridConstraints(1, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
    // Links each label to its field, so the label's mnemonic moves focus to that field.
    nameLabel.setLabelFor(nameField);
    valueLabel.setLabelFor(valueField);
  }

  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }

  // Sets the label text; the first '&' not followed by another '&' marks the mnemonic.
  private void $$$loadLabelText$$$(JLabel label, String text) {
    StringBuffer buffer = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    // For "&Name:" the '&' is skipped, 'N' becomes the mnemonic at buffer index 0, and the label
    // reads "Name:". For "A&&B" the label shows "A&B" with no mnemonic, because a doubled '&'
    // keeps the second one as a literal character.
    for (int index = 0; index < text.length(); index++) {
      if (text.charAt(index) == '&') {
        index++;
        // A lone trailing '&' is dropped instead of being read past the end of the text.
        if (index == text.length()) {
          break;
        }
        if (!haveMnemonic && text.charAt(index) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(index);
          mnemonicIndex = buffer.length();
        }
      }
      buffer.append(text.charAt(index));
    }
    label.setText(buffer.toString());
    // Labels without a qualifying '&' get no mnemonic set here.
    if (haveMnemonic) {
      label.setDisplayedMnemonic(mnemonic);
      label.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }
}
