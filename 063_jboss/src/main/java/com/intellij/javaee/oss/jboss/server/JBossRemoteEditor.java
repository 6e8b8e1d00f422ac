/*
 * Builds and drives the settings form for a remote JBoss run configuration, moving values between
 * Swing fields and a JBossRemoteModel. The constructor first lays out a fixed grid of widgets,
 * then registers one contribution for the version 6 handler, one for version 7 and a default.
 * resetEditorFrom asks the model which contribution applies; that contribution shows or hides the
 * JNDI port row, the management port row and the operating mode panel, and then every field is
 * filled. applyEditorTo writes all fields back, including hidden rows, and passes the staging and
 * operating mode settings to their sub-editors.
 */
package com.intellij.javaee.oss.jboss.server;

import com.intellij.javaee.oss.jboss.version.JBossContributionsProvider;
import com.intellij.javaee.oss.jboss.version.JBossVersion6Handler;
import com.intellij.javaee.oss.jboss.version.JBossVersion7Handler;
import com.intellij.javaee.oss.jboss.version.JBossVersionContribution;
import com.intellij.javaee.oss.server.JavaeeRunSettingsEditor;
import com.intellij.javaee.oss.transport.SimpleRemoteStagingEditor;
import com.intellij.javaee.run.configuration.view.JavaeeRunConfigurationEditorUtil;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

class JBossRemoteEditor extends JavaeeRunSettingsEditor<JBossRemoteModel> {

  private JPanel panel;
  private JTextField username;
  private JPasswordField password;
  private JLabel passwordLabel;
  private SimpleRemoteStagingEditor myRemoteStagingEditor;
  private JLabel myJndiPortLabel;
  private JTextField myJndiPort;
  private JTextField myManagementPort;
  private JLabel myManagementPortLabel;
  private JBossOperatingModePanel myOperatingModePanel;
  private JCheckBox mySecuredCheckBox;
  /**
   * Maps version handler IDs to contributions that adjust which rows are visible; the model picks
   * the entry in resetEditorFrom.
   */
  private final JBossContributionsProvider<RemoteEditorContribution> myContributionsProvider;

  JBossRemoteEditor() {
    super(JBossIntegration.getInstance());
    // Creates every widget field. The contributions below dereference these fields when they run,
    // so the layout must exist before the first resetEditorFrom.
    $$$setupUI$$$();

    final Class<RemoteEditorContribution> contributionType = RemoteEditorContribution.class;
    myContributionsProvider = new JBossContributionsProvider<>(contributionType);

    // Version 6 shows only the JNDI port row and hides both the management row and the operating
    // mode panel.
    myContributionsProvider.add(JBossVersion6Handler.ID, new RemoteEditorContribution() {
      @Override
      public void resetEditorFrom(final JBossRemoteModel configuration) {
        setJndiVisible(true);
        setManagementVisible(false);
        myOperatingModePanel.setVisible(false);
      }
    });

    // Version 7 swaps the JNDI row for the management port. It also loads the operating mode panel
    // from the same configuration before showing it.
    myContributionsProvider.add(JBossVersion7Handler.ID, new RemoteEditorContribution() {
      @Override
      public void resetEditorFrom(final JBossRemoteModel configuration) {
        setJndiVisible(false);
        setManagementVisible(true);
        myOperatingModePanel.resetEditorFrom(configuration);
        myOperatingModePanel.setVisible(true);
      }
    });

    // Used for any handler without its own entry. All version-specific rows are hidden, leaving
    // credentials, the SSL box and staging.
    myContributionsProvider.addDefault(new RemoteEditorContribution() {
      @Override
      public void resetEditorFrom(final JBossRemoteModel configuration) {
        setJndiVisible(false);
        setManagementVisible(false);
        myOperatingModePanel.setVisible(false);
      }
    });
  }

  /**
   * Label and field are toggled together so a row is never half-shown.
   */
  private void setJndiVisible(boolean bool) {
    myJndiPort.setVisible(bool);
    myJndiPortLabel.setVisible(bool);
  }

  private void setManagementVisible(boolean bool) {
    myManagementPort.setVisible(bool);
    myManagementPortLabel.setVisible(bool);
  }

  @NotNull
  @Override
  protected JComponent getEditor() {
    return panel;
  }

  @Override
  protected void resetEditorFrom(JBossRemoteModel config) {
    // Visibility is settled first by the contribution that matches the model's version. The values
    // below are filled regardless, so hidden rows still hold the stored ports.
    config.getContribution(myContributionsProvider).resetEditorFrom(config);

    myJndiPort.setText(String.valueOf(config.JNDI_PORT));
    myManagementPort.setText(String.valueOf(config.MANAGEMENT_PORT));
    username.setText(config.USERNAME);
    JavaeeRunConfigurationEditorUtil.resetPasswordFrom(config, password, passwordLabel);
    mySecuredCheckBox.setSelected(config.SECURED);
    myRemoteStagingEditor.resetEditorFrom(config);
  }

  @Override
  protected void applyEditorTo(JBossRemoteModel config) {
    // Both ports are written back even when their row is hidden. Text that does not parse falls
    // back to the model defaults: an empty or "80a" JNDI field stores 1099, and a bad management
    // field stores 9999.
    config.JNDI_PORT = getPort(myJndiPort, 1099);
    config.MANAGEMENT_PORT = getPort(myManagementPort, 9999);
    config.USERNAME = username.getText();
    JavaeeRunConfigurationEditorUtil.applyPasswordTo(config, password);
    config.SECURED = mySecuredCheckBox.isSelected();
    myRemoteStagingEditor.applyEditorTo(config);
    // The operating mode panel applies its values unconditionally, even when the current version
    // keeps it hidden.
    myOperatingModePanel.applyEditorTo(config);
  }

  /**
   * Returns the parsed int, or defaultValue on NumberFormatException. Whitespace is not trimmed,
   * so " 8080" yields the default. No range is checked, so "0" or "-1" pass through to the model,
   * whose checkConfiguration rejects non-positive ports.
   */
  private static int getPort(JTextField portField, int defaultValue) {
    try {
      return Integer.parseInt(portField.getText());
    }
    catch(NumberFormatException e) {
      return defaultValue;
    }
  }

  /**
   * Runs first in the layout method, because the layout embeds the root components of these two
   * sub-editors.
   */
  private void createUIComponents() {
    myRemoteStagingEditor = new SimpleRemoteStagingEditor();
    myOperatingModePanel = new JBossOperatingModePanel(false);
  }

  private void $$$setupUI$$$() {
    createUIComponents();
    final JPanel rootPanel = new JPanel();
    panel = rootPanel;
    // Seven rows by three columns. Rows 0–3 hold the JNDI port, management port, username and
    // password pairs, row 4 the operating mode panel, row 5 the SSL checkbox and row 6 the staging
    // editor. Column 2 holds the spacer.
    rootPanel.setLayout(new GridLayoutManager(7, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
    final JLabel jndiPortLabel = new JLabel();
    myJndiPortLabel = jndiPortLabel;
    // Label texts come from resource bundles and may carry '&' mnemonic markers, which the loader
    // strips.
    $$$loadLabelText$$$(jndiPortLabel, ResourceBundle.getBundle("resources/jboss").getString("JBossRemoteEditor.port"));
    rootPanel.add(jndiPortLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    final JTextField jndiPortField = new JTextField();
    myJndiPort = jndiPortField;
    jndiPortField.setColumns(4);
    rootPanel.add(jndiPortField, new GridConstraints(0, 1, 1, 1, 8, 0, 0, 0, null, null, null));
    final JLabel usernameLabel = new JLabel();
    $$$loadLabelText$$$(usernameLabel, ResourceBundle.getBundle("resources/javaee").getString("RunEditor.username"));
    rootPanel.add(usernameLabel, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    final JTextField usernameField = new JTextField();
    username = usernameField;
    // Username and password fields get a preferred width of 150 pixels, with the height left unset
    // as -1.
    rootPanel.add(usernameField, new GridConstraints(2, 1, 1, 1, 8, 1, 0, 0, null, new Dimension(150, -1), null));
    rootPanel.add(myRemoteStagingEditor.$$$getRootComponent$$$(),
                  new GridConstraints(6, 0, 1, 3, 0, 1, 3, 3, null, null, null));
    final JLabel managementPortLabel = new JLabel();
    myManagementPortLabel = managementPortLabel;
    $$$loadLabelText$$$(managementPortLabel,
                        ResourceBundle.getBundle("resources/jboss").getString("JBossRemoteEditor.port.management"));
    rootPanel.add(managementPortLabel, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    final JTextField managementPortField = new JTextField();
    myManagementPort = managementPortField;
    managementPortField.setColumns(4);
    rootPanel.add(managementPortField, new GridConstraints(1, 1, 1, 1, 8, 0, 0, 0, null, null, null));
    final JLabel passwordFieldLabel = new JLabel();
    passwordLabel = passwordFieldLabel;
    $$$loadLabelText$$$(passwordFieldLabel, ResourceBundle.getBundle("resources/javaee").getString("RunEditor.password"));
    rootPanel.add(passwordFieldLabel, new GridConstraints(3, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    final JPasswordField passwordField = new JPasswordField();
    password = passwordField;
    rootPanel.add(passwordField, new GridConstraints(3, 1, 1, 1, 8, 1, 0, 0, null, new Dimension(150, -1), null));
    rootPanel.add(new Spacer(), new GridConstraints(2, 2, 1, 1, 0, 1, 6, 1, null, null, null));
    rootPanel.add(myOperatingModePanel.$$$getRootComponent$$$(),
                  new GridConstraints(4, 0, 1, 3, 0, 1, 3, 3, null, null, null));
    final JCheckBox securedCheckBox = new JCheckBox();
    mySecuredCheckBox = securedCheckBox;
    $$$loadButtonText$$$(securedCheckBox, ResourceBundle.getBundle("resources/jboss").getString("JBossRemoteEditor.ssl"));
    rootPanel.add(securedCheckBox, new GridConstraints(5, 0, 1, 3, 8, 0, 3, 0, null, null, null));
    // Binding each label to its field lets the label's mnemonic move focus into the matching
    // input.
    jndiPortLabel.setLabelFor(jndiPortField);
    usernameLabel.setLabelFor(usernameField);
    managementPortLabel.setLabelFor(managementPortField);
    passwordFieldLabel.setLabelFor(passwordField);
    new ButtonGroup();
  }

  public JComponent $$$getRootComponent$$$() {
    return panel;
  }

  // '&' marks the mnemonic character, "&&" stands for a literal '&'
  private void $$$loadLabelText$$$(JLabel label, String text) {
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    // Walks the text once. An '&' is skipped and the character after it is copied as is. Only the
    // first non-'&' character after an '&' becomes the mnemonic, recorded at its index in the
    // stripped text. Example: "&&Save &As" gives "&Save As", with mnemonic 'A' at index 6.
    for (int pos = 0; pos < text.length(); pos++) {
      if (text.charAt(pos) == '&') {
        pos++;
        // A lone '&' at the end is dropped and yields no mnemonic.
        if (pos == text.length()) {
          break;
        }
        if (!haveMnemonic && text.charAt(pos) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(pos);
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(pos));
    }
    label.setText(result.toString());
    // Without a marker, this method sets no mnemonic on the label.
    if (haveMnemonic) {
      label.setDisplayedMnemonic(mnemonic);
      label.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

  // '&' marks the mnemonic character, "&&" stands for a literal '&'
  private void $$$loadButtonText$$$(AbstractButton button, String text) {
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    // Same parsing as for labels. On a button, setMnemonic also makes the key activate the
    // checkbox.
    for (int pos = 0; pos < text.length(); pos++) {
      if (text.charAt(pos) == '&') {
        pos++;
        if (pos == text.length()) {
          break;
        }
        if (!haveMnemonic && text.charAt(pos) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(pos);
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(pos));
    }
    button.setText(result.toString());
    if (haveMnemonic) {
      button.setMnemonic(mnemonic);
      button.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

  /**
   * Version-specific hook looked up through the contributions provider; it adjusts the form during
   * reset.
   */
  private interface RemoteEditorContribution extends JBossVersionContribution {
    void resetEditorFrom(final JBossRemoteModel configuration);
  }
}
