/*
 * A settings page that edits the hostname and IP of one DockerExtraHost. The constructor builds
 * the form, reset copies the host's values into the fields, and apply checks that both are
 * non-empty before writing them back to that same object. Label texts come from the Docker message
 * bundle, and a '&' in them marks the mnemonic.
 */
package com.intellij.docker.remote.settings;

import com.intellij.DynamicBundle;
import com.intellij.docker.i18n.DockerBundle;
import com.intellij.ide.IdeBundle;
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

public class DockerExtraHostConfigurable implements Configurable {
  /**
   * These fields are created by setupUI, which the constructor calls, so createComponent returns
   * the built panel.
   */
  private JPanel myMainPanel;
  private JTextField myHostnameTextField;
  private JTextField myIPTextField;


  /**
   * Edited in place by apply; the caller that passed this object sees the new values without any
   * copy back.
   */
  private final DockerExtraHost myExtraHost;

  public DockerExtraHostConfigurable(DockerExtraHost extraHost) {
    myExtraHost = extraHost;
    setupUI();
  }

  @Override
  @Nls
  public String getDisplayName() {
    return IdeBundle.message("configurable.DockerExtraHostConfigurable.display.name");
  }

  @Override
  @Nullable
  public JComponent createComponent() {
    return myMainPanel;
  }

  @Override
  public boolean isModified() {
    // Always reports a change, so the host framework calls apply whenever it asks for changes.
    return true;
  }

  @Override
  public void apply() throws ConfigurationException {
    String hostname = myHostnameTextField.getText();
    String ip = myIPTextField.getText();
    // Hostname is checked first, so with both fields empty only the hostname error is shown;
    // nothing is written unless both checks pass, which prevents a half-updated host.
    if (StringUtil.isEmpty(hostname)) {
      throw new ConfigurationException(DockerBundle.message("DockerExtraHostConfigurable.error.hostname.required"));
    }
    if (StringUtil.isEmpty(ip)) {
      throw new ConfigurationException(DockerBundle.message("DockerExtraHostConfigurable.error.ip.required"));
    }

    myExtraHost.setHostname(hostname);
    myExtraHost.setIP(ip);
  }

  @Override
  public void reset() {
    // The constructor leaves the fields empty; they are filled only when reset is called.
    myHostnameTextField.setText(myExtraHost.getHostname());
    myIPTextField.setText(myExtraHost.getIP());
  }

  @Override
  public void disposeUIResources() {

  }

  private void setupUI() {
    myMainPanel = new JPanel();
    // Three rows by two columns: rows 0 and 1 hold label and field pairs, and row 2 holds a
    // vertical spacer that takes the extra height so the fields stay at the top.
    myMainPanel.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1));
    final JLabel label1 = new JBLabel();
    this.$$$loadLabelText$$$(label1, this.$$$getMessageFromBundle$$$("messages/DockerBundle", "DockerExtraHostConfigurable.hostname.text"));
    myMainPanel.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer1 = new Spacer();
    myMainPanel.add(spacer1, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
                                                 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                                 null, null, null));
    myHostnameTextField = new JTextField();
    // Preferred width 150, with -1 leaving the height to the default; the field grows horizontally
    // with the panel.
    myMainPanel.add(myHostnameTextField,
                    new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                                        GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                        GridConstraints.SIZEPOLICY_FIXED,
                                        null, new Dimension(150, -1), null));
    final JLabel label2 = new JBLabel();
    this.$$$loadLabelText$$$(label2, this.$$$getMessageFromBundle$$$("messages/DockerBundle", "DockerExtraHostConfigurable.ip.text"));
    myMainPanel.add(label2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myIPTextField = new JTextField();
    myMainPanel.add(myIPTextField,
                    new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                                        GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                        GridConstraints.SIZEPOLICY_FIXED,
                                        null, new Dimension(150, -1), null));
    // Linking each label to its field makes the label's mnemonic move focus to that field.
    label1.setLabelFor(myHostnameTextField);
    label2.setLabelFor(myIPTextField);
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }


  /**
   * Sets the label text; the first character prefixed with '&amp;' becomes the mnemonic.
   */
  @SuppressWarnings({"StringBufferMayBeStringBuilder",
    "UseOfObsoleteCollectionType",
    "MismatchedReadAndWriteOfArray"})
  private void $$$loadLabelText$$$(final JLabel component, final String text) {
    // Example: "&Host" becomes "Host" with mnemonic 'H' at index 0; "A&&B" becomes "A&B" with no
    // mnemonic; in "a&b&c" only 'b' becomes the mnemonic and the second '&' is just dropped,
    // giving "abc"; a '&' at the very end is removed.
    final StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        if (i == text.length()) {
          break;
        }
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    component.setText(result.toString());
    if (haveMnemonic) {
      component.setDisplayedMnemonic(mnemonic);
      component.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

  private String $$$getMessageFromBundle$$$(String path, String key) {
    // The bundle is looked up through DynamicBundle using this class, and a missing key surfaces
    // as the bundle's lookup exception.
    return DynamicBundle.getBundle(path, DockerExtraHostConfigurable.class).getString(key);
  }
}
