/*
 * Edits remote Jetty run settings with a JMX port field above a multi-target remote staging editor
 * and a bottom spacer. Reset and apply first run the superclass step, then pass the same settings
 * to the staging editor. The form is built in code, with label text taken from the resources/jetty
 * bundle and its '&' marker turned into a Swing mnemonic.
 */
package com.intellij.javaee.oss.jetty.server;

import com.intellij.javaee.oss.transport.MultiTargetRemoteStagingEditor;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.ui.PortField;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings({"UnusedDeclaration"})
public class JettyRemoteEditor extends JettyRunSettingsEditor<JettyRemoteModel> {
  private JPanel myMainPanel;
  private PortField myPortField;
  private MultiTargetRemoteStagingEditor myRemoteStagingEditor;

  // Creates every field, including the staging editor, before any reset or apply can use them.
  public JettyRemoteEditor() {
    setupUI();
  }

  @NotNull
  protected JComponent getEditor() {
    return myMainPanel;
  }

  @Override
  protected PortField getPortField() {
    return myPortField;
  }

  @Override
  protected void resetEditorFrom(JettyRemoteModel settings) {
    super.resetEditorFrom(settings);
    // The staging editor reads the same settings object after the superclass has reset its part.
    myRemoteStagingEditor.resetEditorFrom(settings);
  }

  @Override
  protected void applyEditorTo(JettyRemoteModel settings) throws ConfigurationException {
    super.applyEditorTo(settings);
    // A ConfigurationException from the superclass stops the apply before the staging editor
    // writes anything.
    myRemoteStagingEditor.applyEditorTo(settings);
  }

  // The staging editor comes from the model's shared staging provider.
  private void createUIComponents() {
    myRemoteStagingEditor = JettyRemoteModel.STAGING_PROVIDER.createEditor();
  }

    /** Builds the form: the JMX port row, the remote staging editor and a bottom spacer. */
    private void setupUI() {
        // Must come first, because the staging editor's root component is added further down.
        createUIComponents();
        myMainPanel = new JPanel();
        myMainPanel.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        final Spacer spacer1 = new Spacer();
        // The spacer in row 2 takes spare vertical space so the rows above stay at the top.
        myMainPanel.add(spacer1, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JLabel label1 = new JLabel();
        loadLabelText(label1, ResourceBundle.getBundle("resources/jetty").getString("Form.JettyRemoteEditor.jmxPort"));
        myMainPanel.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myPortField = new PortField();
        myMainPanel.add(myPortField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JComponent component1 = myRemoteStagingEditor.$$$getRootComponent$$$();
        // The staging editor spans both columns of row 1 and fills horizontally.
        myMainPanel.add(component1, new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        // Ties the label's mnemonic to the port field, so the shortcut moves focus there.
        label1.setLabelFor(myPortField);
    }

    /** @noinspection ALL */
    public JComponent $$$getRootComponent$$$() {
        return myMainPanel;
    }

  // Sets the label text, taking the first single '&' as the mnemonic marker and "&&" as a literal '&'.
  private void loadLabelText(JLabel component, String text) {
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    // Worked examples: "Save &As" gives "Save As" with mnemonic 'A' at index 5; "A&&B" gives "A&B"
    // with no mnemonic; in "Ok&" the trailing '&' is dropped and the text is "Ok".
    for(int i=0; i < text.length(); i++){
      if (text.charAt(i) == '&') {
        i++;
        if (i == text.length()) {
          break;
        }
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          // The index counts characters already in result, not in text, because each consumed '&'
          // shifts later positions left by one.
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    component.setText(result.toString());
    // Without a marker the label keeps Swing's default mnemonic settings.
    if (haveMnemonic) {
      component.setDisplayedMnemonic(mnemonic);
      component.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

}
