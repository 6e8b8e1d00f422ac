/*
 * Settings form for a remote server configuration: the server API URL in an editable combo, the
 * authentication mode, the username and password or a token, and the path to the 'oc' binary. The
 * constructor builds the Swing layout, fills both combos and creates a DelayedRunner that polls
 * the connection fields. reset() copies a stored configuration into the widgets. applyTo()
 * validates the widgets and copies them back. isModified() fills a scratch configuration from the
 * widgets and compares it with the stored one. Every widget field is null until setupUI() runs, so
 * the constructor must call it first.
 */
package com.intellij.javaee.openshift.cloud;

import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3Authentication;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.TextBrowseFolderListener;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remoteServer.util.CloudConfigurableBase;
import com.intellij.remoteServer.util.DelayedRunner;
import com.intellij.ui.components.JBLabel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ItemEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Bound to OS3CloudConfiguration, so the myConfiguration inherited from the base class is what
 * reset() reads and apply() writes.
 */
public class OSCloudConfigurable extends CloudConfigurableBase<OS3CloudConfiguration> {
  private static final String OS3_PROVIDER_URL = "https://localhost:8443";

  /**
   * Created in initConnectionData() and released in disposeUIResources().
   */
  private DelayedRunner myRunner;
  private JBLabel myEmailLabel;
  private JTextField myEmailTextField;
  private JBLabel myPasswordLabel;
  private JPasswordField myPasswordField;
  private JPanel myMainPanel;
  private ComboBox<String> myLibraServerComboBox;
  private TextFieldWithBrowseButton myPathToOSBinary;
  private ComboBox<OS3Authentication> myAuthenticationComboBox;
  private JBLabel myTokenLabel;
  private JPasswordField myTokenTextField;
  /**
   * Last snapshot of the connection fields seen by the runner's wasChanged(). It stays null until
   * the first successful poll.
   */
  private OS3CloudConfiguration myCoreConfiguration;

  /**
   * Steps run in this order because each needs the widgets that setupUI() creates. Field
   * visibility is not set here; it is first set when reset() calls onAuthenticationChanged().
   */
  public OSCloudConfigurable(OS3CloudConfiguration configuration) {
    super(OSCloudType.getInstance(), configuration);
    setupUI();

    myPathToOSBinary.addBrowseFolderListener(new TextBrowseFolderListener(new FileChooserDescriptor(true, false, false, false, false, false)));
    fillServerUrls();
    setupAuthenticationComboBox();
    initConnectionData();
  }

  private void fillServerUrls() {
    // Clearing first keeps the list at exactly one default entry even if this runs again. The
    // combo is editable, so the user can still type any other URL.
    myLibraServerComboBox.removeAllItems();
    myLibraServerComboBox.addItem(OS3_PROVIDER_URL);
  }

  /**
   * Every enum constant is added before the item listener is attached. When addItem() selects the
   * first entry of an empty list, the resulting selection event therefore reaches no listener.
   */
  private void setupAuthenticationComboBox() {
    myAuthenticationComboBox.removeAllItems();
    for (OS3Authentication authentication : OS3Authentication.values()) {
      myAuthenticationComboBox.addItem(authentication);
    }
    myAuthenticationComboBox.addItemListener(e -> {
      // A selection change fires a DESELECTED and a SELECTED event. Only the SELECTED one carries
      // the new mode.
      if (e.getStateChange() == ItemEvent.SELECTED) {
        onAuthenticationChanged((OS3Authentication)e.getItem());
      }
    });
  }

  /**
   * Shows the username and password rows only for Password mode and the token row only for Token
   * mode. A null or any other mode hides both groups.
   */
  private void onAuthenticationChanged(OS3Authentication authentication) {
    boolean passwordAuthentication = authentication == OS3Authentication.Password;
    boolean tokenAuthentication = authentication == OS3Authentication.Token;

    setEnabledAndVisible(myEmailLabel, passwordAuthentication);
    setEnabledAndVisible(myEmailTextField, passwordAuthentication);
    setEnabledAndVisible(myPasswordLabel, passwordAuthentication);
    setEnabledAndVisible(myPasswordField, passwordAuthentication);

    setEnabledAndVisible(myTokenLabel, tokenAuthentication);
    setEnabledAndVisible(myTokenTextField, tokenAuthentication);
  }

  /**
   * Hides a widget and also disables it, so a hidden field cannot take focus or input.
   */
  private static void setEnabledAndVisible(JComponent component, boolean value) {
    component.setEnabled(value);
    component.setVisible(value);
  }

  private void initConnectionData() {
    // The runner watches the main panel. Its wasChanged() reports true when the connection fields
    // differ from the previous poll. For example, the first poll stores a snapshot and returns
    // true, a second poll with the same URL and credentials returns false, and editing the URL
    // returns true and replaces the snapshot.
    myRunner = new DelayedRunner(myMainPanel) {
      @Override
      protected boolean wasChanged() {
        final OS3CloudConfiguration configuration = new OS3CloudConfiguration();
        try {
          applyCoreTo(configuration, true);
        }
        catch (ConfigurationException e) {
          // A form that fails validation, for example one with an empty URL, counts as changed,
          // and the snapshot is left untouched.
          return true;
        }
        if (myCoreConfiguration != null && isCoreConfigEqual(myCoreConfiguration, configuration)) return false;
        myCoreConfiguration = configuration;
        return true;
      }

      @Override
      protected void run() {
      }
    };
  }

  @Override
  public boolean isModified() {
    // Compares a fresh copy built from the widgets, not the widgets themselves, so the same
    // validation as apply() runs.
    OS3CloudConfiguration configuration = new OS3CloudConfiguration();
    try {
      applyTo(configuration, true);
    }
    catch (ConfigurationException e) {
      // Invalid input reports the form as modified, so apply() runs and shows the validation
      // error.
      return true;
    }
    return !isConfigEqual(myConfiguration, configuration);
  }

  private boolean isConfigEqual(final OS3CloudConfiguration configuration1, final OS3CloudConfiguration configuration2) {
    // Full equality is the core fields plus the binary path, the authentication mode and the
    // token.
    return isCoreConfigEqual(configuration1, configuration2)
           && Comparing.equal(configuration1.getOSBinaryLocation(), configuration2.getOSBinaryLocation())
           && Comparing.equal(configuration1.getAuthentication(), configuration2.getAuthentication())
           && Comparing.equal(configuration1.getTokenSafe(), configuration2.getTokenSafe())
      ;
  }

  @Override
  protected boolean isCoreConfigEqual(OS3CloudConfiguration configuration1, OS3CloudConfiguration configuration2) {
    // Adds the server URL to whatever the base class treats as the core connection fields.
    return super.isCoreConfigEqual(configuration1, configuration2)
           && Comparing.equal(configuration1.getLibraServer(), configuration2.getLibraServer());
  }

  @Override
  public void apply() throws ConfigurationException {
    // Writes into the stored configuration with forComparison false, so the token goes through
    // setTokenSafe().
    applyTo(myConfiguration, false);
  }

  private void applyTo(final OS3CloudConfiguration configuration, boolean forComparison) throws ConfigurationException {
    // Validates the core fields on a throwaway object first. If the URL is missing, the exception
    // is thrown before the target configuration is touched.
    OS3CloudConfiguration validationCoreConfig = new OS3CloudConfiguration();
    applyCoreTo(validationCoreConfig, forComparison);

    final OS3Authentication authentication = (OS3Authentication)myAuthenticationComboBox.getSelectedItem();
    // The token is read only in Token mode. In any other mode it is null, so applying a non-token
    // mode clears the stored token.
    final String token = authentication == OS3Authentication.Token ? new String(myTokenTextField.getPassword()) : null;

    // Token mode with an empty field is rejected here, again before anything is written.
    if (authentication == OS3Authentication.Token && StringUtil.isEmpty(token)) {
      throw new RuntimeConfigurationError("Token required");
    }

    applyCoreTo(configuration, forComparison);
    configuration.setOSBinaryLocation(myPathToOSBinary.getText());
    configuration.setAuthentication(authentication);
    // Copies built only for comparison store the token with setToken(). Real applies use
    // setTokenSafe().
    if (forComparison) {
      configuration.setToken(token);
    }
    else {
      configuration.setTokenSafe(token);
    }
  }

  @Override
  protected void applyCoreTo(OS3CloudConfiguration configuration, boolean forComparison) throws ConfigurationException {
    // Reads the editor's current text instead of the selected item, so a URL the user has typed
    // but not committed is still used.
    String apiUrl = (String)myLibraServerComboBox.getEditor().getItem();
    if (StringUtil.isEmpty(apiUrl)) throw new RuntimeConfigurationError("Server (API URL) required");

    // Only Password mode hands credentials to the base implementation.
    if (myAuthenticationComboBox.getSelectedItem() == OS3Authentication.Password) {
      super.applyCoreTo(configuration, forComparison);
    }
    else {
      // no password is kept unless password authentication is selected
      configuration.setEmail(myEmailTextField.getText());
      configuration.setPassword(null);
      configuration.setPasswordSafe(null);
    }
    // Set in both branches, after the credentials.
    configuration.setLibraServer(apiUrl);
  }

  @Override
  public void reset() {
    // The base reset runs first, and the fields specific to this form are filled afterwards.
    super.reset();

    final OS3Authentication authentication = myConfiguration.getAuthentication();
    myLibraServerComboBox.setSelectedItem(myConfiguration.getLibraServer());
    myPathToOSBinary.setText(myConfiguration.getOSBinaryLocation());

    // setSelectedItem() fires the listener only when the selection actually changes. The explicit
    // onAuthenticationChanged() call at the end makes visibility match the mode even when it was
    // already selected.
    myAuthenticationComboBox.setSelectedItem(authentication);
    if (authentication == OS3Authentication.Token) {
      myTokenTextField.setText(myConfiguration.getTokenSafe());
    }
    else {
      // Outside Token mode the token field is emptied, so no earlier token stays in the hidden
      // field.
      myTokenTextField.setText(null);
    }
    onAuthenticationChanged(authentication);
  }

  @Override
  public void disposeUIResources() {
    // Disposing the runner stops its polling of the panel.
    Disposer.dispose(myRunner);
  }


  @Override
  protected JComponent getMainPanel() {
    return myMainPanel;
  }

  @Override
  protected JTextField getEmailTextField() {
    return myEmailTextField;
  }

  @Override
  protected JPasswordField getPasswordField() {
    return myPasswordField;
  }

  /** auto generated method **/
  private void setupUI() {

    myMainPanel = new JPanel();
    myMainPanel.setLayout(new GridLayoutManager(7, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));

    myEmailLabel = new JBLabel();
    myEmailLabel.setText("Username(email):");
    myMainPanel.add(myEmailLabel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));

    myPasswordLabel = new JBLabel();
    myPasswordLabel.setText("Password:");
    myMainPanel.add(myPasswordLabel, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));

    myEmailTextField = new JTextField();
    // The 150 in the preferred Dimension sets the field's width, and -1 leaves the height to the
    // layout. The password and token fields use the same setting.
    myMainPanel.add(myEmailTextField, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));

    myPasswordField = new JPasswordField();
    myMainPanel.add(myPasswordField, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));

    myMainPanel.add(new Spacer(), new GridConstraints(6, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));

    JLabel label1 = new JBLabel();
    label1.setText("Server (API URL):");
    myMainPanel.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));

    myLibraServerComboBox = new ComboBox();
    // Editable, so a URL other than the single default entry can be typed.
    myLibraServerComboBox.setEditable(true);
    myMainPanel.add(myLibraServerComboBox, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myPathToOSBinary = new TextFieldWithBrowseButton();
    myMainPanel.add(myPathToOSBinary, new GridConstraints(5, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JLabel label2 = new JLabel();
    label2.setText("Path to 'oc':");
    myMainPanel.add(label2, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JBLabel jBLabel1 = new JBLabel();
    jBLabel1.setText("Authentication:");
    myMainPanel.add(jBLabel1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myAuthenticationComboBox = new ComboBox();
    myMainPanel.add(myAuthenticationComboBox, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myTokenLabel = new JBLabel();
    myTokenLabel.setText("Token:");
    myMainPanel.add(myTokenLabel, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myTokenTextField = new JPasswordField();
    myMainPanel.add(myTokenTextField, new GridConstraints(4, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
    // Each label is linked to its input so that the label's mnemonic and accessibility text refer
    // to that widget.
    myEmailLabel.setLabelFor(myEmailTextField);
    myPasswordLabel.setLabelFor(myPasswordField);
    label1.setLabelFor(myLibraServerComboBox);
    label2.setLabelFor(myPathToOSBinary);
    jBLabel1.setLabelFor(myAuthenticationComboBox);
    myTokenLabel.setLabelFor(myTokenTextField);
  }

  /** auto generated method **/
  public JComponent getRootComponent() {
    return myMainPanel;
  }

}
