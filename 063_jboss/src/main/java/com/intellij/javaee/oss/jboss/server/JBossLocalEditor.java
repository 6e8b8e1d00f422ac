/*
 * Builds and drives the run-configuration form for a local JBoss server: an instance combo, a
 * binding-set combo, username, password and an operating-mode panel laid out in one grid.
 * resetEditorFrom fills the form from a model, letting a per-version contribution decide which
 * widgets show, and applyEditorTo writes the widgets back. Changing the instance selection
 * rebuilds the binding-set list from a scratch model filled from the current form. myCommonModel
 * is set in resetEditorFrom and read by that rebuild, so it must be captured before anything
 * selects an instance.
 */
package com.intellij.javaee.oss.jboss.server;

import com.intellij.javaee.oss.jboss.config.JBossBindingConfig;
import com.intellij.javaee.oss.jboss.config.JBossBindingSet;
import com.intellij.javaee.oss.jboss.version.JBossContributionsProvider;
import com.intellij.javaee.oss.jboss.version.JBossVersion6Handler;
import com.intellij.javaee.oss.jboss.version.JBossVersion7Handler;
import com.intellij.javaee.oss.jboss.version.JBossVersionContribution;
import com.intellij.javaee.oss.server.JavaeeRunSettingsEditor;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.configuration.view.JavaeeRunConfigurationEditorUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

class JBossLocalEditor extends JavaeeRunSettingsEditor<JBossLocalModel> {

  private JPanel panel;
  private JComboBox server;
  private JTextField username;
  private JPasswordField password;
  private JLabel passwordLabel;
  private JComboBox myBindingSetComboBox;
  private JLabel myServerLabel;
  private JLabel myBindingSetLabel;

  private JBossOperatingModePanel myOperatingModePanel;

  /**
   * Maps version handler IDs to the reset behaviour for that version, with a default for every
   * other version.
   */
  private final JBossContributionsProvider<LocalEditorContribution> myContributionsProvider;

  /**
   * Kept from the last reset so updateBindingSets can give its scratch model the same common
   * settings.
   */
  private CommonModel myCommonModel;

  /**
   * Per-version hook run first in resetEditorFrom; it sets widget visibility and contents before
   * the shared fields are filled.
   */
  private interface LocalEditorContribution extends JBossVersionContribution {
    void resetEditorFrom(JBossLocalModel model);
  }


  JBossLocalEditor() {
    super(JBossIntegration.getInstance());
    $$$setupUI$$$();
    // Also fires when code calls setSelectedItem, so the version 6 reset triggers a binding-set
    // rebuild.
    server.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        fireLogFilesChanged();
        updateBindingSets();
      }
    });

    myContributionsProvider = new JBossContributionsProvider<LocalEditorContribution>(LocalEditorContribution.class);

    // Version 6: the instance choices are the subdirectories of the servers directory, and the
    // instance and binding-set rows are shown.
    myContributionsProvider.add(JBossVersion6Handler.ID, new LocalEditorContribution() {
      @Override
      public void resetEditorFrom(JBossLocalModel model) {
        setServerVisible(true);

        server.removeAllItems();
        // listFiles returns null when the directory is missing or unreadable; the combo then stays
        // empty.
        File[] files = model.getServersDirectory().listFiles();
        if (files != null) {
          for (File file : files) {
            if (file.isDirectory()) {
              server.addItem(file.getName());
            }
          }
        }
        // addItem auto-selects the first directory, so clearing first means a saved SERVER missing
        // from the list leaves nothing selected instead of that first directory.
        server.setSelectedItem(null);
        server.setSelectedItem(model.SERVER);

        myOperatingModePanel.setVisible(false);
      }
    });

    // Version 7 has no instance or binding-set rows and uses the operating-mode panel instead.
    myContributionsProvider.add(JBossVersion7Handler.ID, new LocalEditorContribution() {
      @Override
      public void resetEditorFrom(JBossLocalModel model) {
        setServerVisible(false);

        myOperatingModePanel.resetEditorFrom(model);
        myOperatingModePanel.setVisible(true);
      }
    });

    myContributionsProvider.addDefault(new LocalEditorContribution() {
      @Override
      public void resetEditorFrom(JBossLocalModel model) {
        setServerVisible(false);

        myOperatingModePanel.setVisible(false);
      }
    });
  }

  /**
   * Instance and binding-set rows are shown and hidden together because the binding sets depend on
   * the chosen instance.
   */
  private void setServerVisible(boolean visible) {
    server.setVisible(visible);
    myServerLabel.setVisible(visible);

    myBindingSetComboBox.setVisible(visible);
    myBindingSetLabel.setVisible(visible);
  }

  /**
   * Reads the unsaved form into a throwaway model, so the list matches the instance just picked
   * without touching the edited model.
   */
  private void updateBindingSets() {
    JBossLocalModel model = new JBossLocalModel();
    model.setCommonModel(myCommonModel);

    applyEditorTo(model);

    resetBindingSets(model);
  }

  /**
   * When getBindingSets returns null the combo is disabled and holds a single empty entry, so
   * applyEditorTo stores an empty name rather than a stale one.
   */
  private void resetBindingSets(JBossLocalModel model) {
    myBindingSetComboBox.removeAllItems();

    List<JBossBindingSet> bindingSets = JBossBindingConfig.getBindingSets(model);
    boolean enabled = bindingSets != null;
    myBindingSetComboBox.setEnabled(enabled);
    if (enabled) {
      for (JBossBindingSet bindingSet : bindingSets) {
        myBindingSetComboBox.addItem(bindingSet.getName());
      }
      // Same clear-then-select as for the instance: a saved name absent from the list leaves no
      // selection.
      myBindingSetComboBox.setSelectedItem(null);
      myBindingSetComboBox.setSelectedItem(model.getCurrentBindingSetName());
    }
    else {
      String text = "";
      myBindingSetComboBox.addItem(text);
      myBindingSetComboBox.setSelectedItem(null);
      myBindingSetComboBox.setSelectedItem(text);
    }
  }

  @NotNull
  protected JComponent getEditor() {
    return panel;
  }

  /**
   * The common model is stored before the contribution runs because the contribution's selection
   * fires the listener, which reads myCommonModel.
   */
  protected void resetEditorFrom(final JBossLocalModel model) {
    myCommonModel = model.getCommonModel();

    model.getContribution(myContributionsProvider).resetEditorFrom(model);

    username.setText(model.USERNAME);
    JavaeeRunConfigurationEditorUtil.resetPasswordFrom(model, password, passwordLabel);

    // Rebuilds once more from the real model, replacing any list the listener built from the
    // scratch model, so the selected set is the model's current one.
    resetBindingSets(model);
  }

  /**
   * SERVER becomes null when no instance is selected; the binding-set name is turned into an empty
   * string when none is selected.
   */
  protected void applyEditorTo(JBossLocalModel model) {
    model.SERVER = (String)server.getSelectedItem();
    model.USERNAME = username.getText();
    JavaeeRunConfigurationEditorUtil.applyPasswordTo(model, password);
    model.BINDING_SET_NAME = StringUtil.notNullize((String)myBindingSetComboBox.getSelectedItem());

    myOperatingModePanel.applyEditorTo(model);
  }

  private void createUIComponents() {
    myOperatingModePanel = new JBossOperatingModePanel(true);
  }

  /**
   * Grid of five rows by three columns: instance, binding set, username, password, then the
   * operating-mode panel spanning all three columns; the spacer at row 2, column 2 takes the extra
   * width.
   */
  private void $$$setupUI$$$() {
    // The operating-mode panel must exist before its root component is added at row 4.
    createUIComponents();
    JPanel mainPanel = new JPanel();
    panel = mainPanel;
    mainPanel.setLayout(new GridLayoutManager(5, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
    JLabel serverLabel = new JLabel();
    myServerLabel = serverLabel;
    $$$loadLabelText$$$(serverLabel, ResourceBundle.getBundle("resources/jboss").getString("JBossLocalEditor.instance"));
    mainPanel.add(serverLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    JComboBox serverComboBox = new JComboBox();
    server = serverComboBox;
    mainPanel.add(serverComboBox, new GridConstraints(0, 1, 1, 2, 8, 1, 2, 0, null, null, null));
    JLabel usernameLabel = new JLabel();
    $$$loadLabelText$$$(usernameLabel, ResourceBundle.getBundle("resources/javaee").getString("RunEditor.username"));
    mainPanel.add(usernameLabel, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    JTextField usernameField = new JTextField();
    username = usernameField;
    mainPanel.add(usernameField, new GridConstraints(2, 1, 1, 1, 8, 1, 0, 0, null, new Dimension(150, -1), null));
    JLabel bindingSetLabel = new JLabel();
    myBindingSetLabel = bindingSetLabel;
    $$$loadLabelText$$$(bindingSetLabel,
                        ResourceBundle.getBundle("resources/jboss").getString("Form.JBossLocalEditor.bindingSet"));
    mainPanel.add(bindingSetLabel, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    JComboBox bindingSetComboBox = new JComboBox();
    myBindingSetComboBox = bindingSetComboBox;
    mainPanel.add(bindingSetComboBox, new GridConstraints(1, 1, 1, 2, 8, 1, 2, 0, null, null, null));
    JLabel passwordFieldLabel = new JLabel();
    passwordLabel = passwordFieldLabel;
    $$$loadLabelText$$$(passwordFieldLabel, ResourceBundle.getBundle("resources/javaee").getString("RunEditor.password"));
    mainPanel.add(passwordFieldLabel, new GridConstraints(3, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    JPasswordField passwordField = new JPasswordField();
    password = passwordField;
    mainPanel.add(passwordField, new GridConstraints(3, 1, 1, 1, 8, 1, 0, 0, null, new Dimension(150, -1), null));
    mainPanel.add(new Spacer(), new GridConstraints(2, 2, 1, 1, 0, 1, 6, 1, null, null, null));
    mainPanel.add(myOperatingModePanel.$$$getRootComponent$$$(),
                  new GridConstraints(4, 0, 1, 3, 0, 1, 3, 3, null, null, null));
    serverLabel.setLabelFor(serverComboBox);
    usernameLabel.setLabelFor(usernameField);
    bindingSetLabel.setLabelFor(bindingSetComboBox);
    passwordFieldLabel.setLabelFor(passwordField);
    new ButtonGroup();
  }

  public JComponent $$$getRootComponent$$$() {
    return panel;
  }

  // Sets the label text; the first '&' not followed by another '&' marks the mnemonic character.
  private void $$$loadLabelText$$$(JLabel label, String text) {
    StringBuffer buffer = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    // A doubled "&&" becomes one literal '&', and a lone trailing '&' is dropped; for example
    // "Ser&ver" becomes "Server" with mnemonic 'v' at index 3.
    for (int index = 0; index < text.length(); index++) {
      if (text.charAt(index) == '&') {
        index++;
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
    if (haveMnemonic) {
      label.setDisplayedMnemonic(mnemonic);
      label.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }
}
