/*
 * Builds the Swing form for a remote GlassFish run configuration and copies values between that
 * form and a GlassfishRemoteModel. The constructor first builds the component tree through
 * $$$setupUI$$$. It then wires the domain and cluster radio buttons to switch a card panel, and
 * wires the upload checkbox to show or hide the nested staging editor. resetEditorFrom fills the
 * controls from the model and clicks a radio button so the matching card appears. applyEditorTo
 * writes the controls back, using port 4848 when the text does not parse. Both methods also hand
 * the model to the nested SimpleRemoteStagingEditor.
 */
package com.intellij.javaee.oss.glassfish.server;

import com.intellij.javaee.oss.server.JavaeeRunSettingsEditor;
import com.intellij.javaee.oss.transport.SimpleRemoteStagingEditor;
import com.intellij.javaee.run.configuration.view.JavaeeRunConfigurationEditorUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.ui.UIUtil;

import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

class GlassfishRemoteEditor extends JavaeeRunSettingsEditor<GlassfishRemoteModel> {
  /**
   * These names must equal the constraint strings used when the cards are added to
   * myServerLaunchPanel in $$$setupUI$$$, or show() in updateDeployTarget switches to nothing.
   */
  @NonNls private static final String DOMAIN_CARD_NAME = "Domain";
  @NonNls private static final String CLUSTER_CARD_NAME = "Cluster";

  private JPanel panel;
  private JTextField port;
  private JTextField username;
  private JPasswordField password;
  private JLabel passwordLabel;
  private JCheckBox preserve;
  private JCheckBox myUploadWithGlassfishCheckBox;
  private JCheckBox mySecuredCheckBox;
  /**
   * Created in createUIComponents rather than in the layout code, so that its root component can
   * be placed at grid row 9.
   */
  private SimpleRemoteStagingEditor myRemoteStagingEditor;
  private JTextField myVirtualServerTextField;
  private JRadioButton myDomainRadioButton;
  private JRadioButton myClusterRadioButton;
  private JPanel myServerLaunchPanel;
  private JTextField myClusterNameTextField;
  private JTextField myDomainAdminServerHost;
  private JPanel myDeploymentMethodPanel;
  private JCheckBox myCompatibilityCheckBox;

  GlassfishRemoteEditor() {
    super(GlassfishIntegration.getInstance());
    // Must run before any listener is added, because it assigns every component field used below;
    // reversing the order would throw a NullPointerException.
    $$$setupUI$$$();

    // One listener serves both buttons because updateDeployTarget reads the current selection
    // rather than the event source.
    ActionListener radioListener = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        updateDeployTarget();
      }
    };
    myDomainRadioButton.addActionListener(radioListener);
    myClusterRadioButton.addActionListener(radioListener);

    myUploadWithGlassfishCheckBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        updateRemoteStaging();
      }
    });
    // The upload box starts unchecked, so this call leaves the staging panel visible and enabled
    // when no model has been loaded yet.
    updateRemoteStaging();
  }

  private void updateDeployTarget() {
    // Only the domain button is checked, because the ButtonGroup in $$$setupUI$$$ makes "not
    // domain" mean cluster.
    String cardName = myDomainRadioButton.isSelected() ? DOMAIN_CARD_NAME : CLUSTER_CARD_NAME;
    ((CardLayout)myServerLaunchPanel.getLayout()).show(myServerLaunchPanel, cardName);
  }

  private void updateRemoteStaging() {
    JPanel stagingPanel = myRemoteStagingEditor.getMainPanel();
    // Staging settings apply only when GlassFish does not do the upload itself. A checked box
    // gives enabled false, which hides the panel and disables it.
    final boolean enabled = !myUploadWithGlassfishCheckBox.isSelected();
    stagingPanel.setVisible(enabled);
    // The last argument true makes the enabled state apply to the panel's child components as
    // well, not just to the panel.
    UIUtil.setEnabled(stagingPanel, enabled, true);
  }

  @NotNull
  protected JComponent getEditor() {
    return panel;
  }

  @Override
  protected void resetEditorFrom(final GlassfishRemoteModel bean) {
    port.setText(String.valueOf(bean.ADMIN_PORT));
    username.setText(bean.USERNAME);
    JavaeeRunConfigurationEditorUtil.resetPasswordFrom(bean, password, passwordLabel);
    // Preserve and compatibility can only be edited for GlassFish 3 or later, but their stored
    // values are still shown. applyEditorTo writes them back whether the boxes are enabled or not.
    preserve.setEnabled(bean.isGlassfish3Plus());
    preserve.setSelected(bean.PRESERVE);
    myCompatibilityCheckBox.setEnabled(bean.isGlassfish3Plus());
    myCompatibilityCheckBox.setSelected(bean.COMPATIBILITY);
    myUploadWithGlassfishCheckBox.setSelected(bean.isUploadWithGlassfish());
    mySecuredCheckBox.setSelected(bean.isSecured());
    // A null VIRTUAL_SERVER shows as empty text; applyEditorTo turns blank text back into null.
    myVirtualServerTextField.setText(StringUtil.notNullize(bean.VIRTUAL_SERVER));
    boolean clusterSupported = bean.isClusterSupported();
    // Without cluster support the deploy-target row is hidden and the domain button is forced, so
    // the next apply stores DEPLOY_ON_CLUSTER as false.
    myDeploymentMethodPanel.setVisible(clusterSupported);
    JRadioButton buttonToClick = clusterSupported && bean.DEPLOY_ON_CLUSTER ? myClusterRadioButton : myDomainRadioButton;
    // doClick is used instead of setSelected so that the action listener fires and switches the
    // card. For example, with cluster support and DEPLOY_ON_CLUSTER true, the "Cluster" card is
    // shown.
    buttonToClick.doClick();
    myClusterNameTextField.setText(bean.CLUSTER_NAME);
    myDomainAdminServerHost.setText(bean.ADMIN_SERVER_HOST);

    myRemoteStagingEditor.resetEditorFrom(bean);
    updateRemoteStaging();
  }

  @Override
  protected void applyEditorTo(final GlassfishRemoteModel bean) {
    int p;
    try {
      // Empty or non-numeric text such as "" or "48a8" throws, and so does a number outside the
      // int range; all of these store 4848.
      p = Integer.parseInt(port.getText());
    }
    catch (NumberFormatException e) {
      p = 4848;
    }
    bean.ADMIN_PORT = p;
    bean.USERNAME = username.getText();
    JavaeeRunConfigurationEditorUtil.applyPasswordTo(bean, password);
    bean.PRESERVE = preserve.isSelected();
    bean.COMPATIBILITY = myCompatibilityCheckBox.isSelected();
    bean.setUploadWithGlassfish(myUploadWithGlassfishCheckBox.isSelected());
    bean.setSecured(mySecuredCheckBox.isSelected());
    // Text is trimmed and blank text becomes null, for example "  " becomes "" and then null,
    // which pairs with notNullize in resetEditorFrom.
    bean.VIRTUAL_SERVER = StringUtil.nullize(myVirtualServerTextField.getText().trim());
    // Read from the button even when the deploy-target row is hidden.
    bean.DEPLOY_ON_CLUSTER = myClusterRadioButton.isSelected();
    // Cluster name and admin host are saved even while the Domain card is showing, so values typed
    // earlier survive a switch of target.
    bean.CLUSTER_NAME = myClusterNameTextField.getText();
    bean.ADMIN_SERVER_HOST = myDomainAdminServerHost.getText();
    myRemoteStagingEditor.applyEditorTo(bean);
  }

  /**
   * Runs first in $$$setupUI$$$ so the staging editor exists before its root component is added to
   * the grid.
   */
  private void createUIComponents() {
    myRemoteStagingEditor = new SimpleRemoteStagingEditor();
  }

  /**
   * Lays out an 11-row, 3-column grid. Rows 0 to 2 hold port, username and password. Row 3 holds
   * the deploy-target radios and row 4 the card panel. Rows 5 to 8 hold the SSL, preserve,
   * compatibility and upload checkboxes. Row 9 holds the staging editor and row 10 a spacer.
   */
  private void $$$setupUI$$$() {
    createUIComponents();
    JPanel rootPanel = new JPanel();
    this.panel = rootPanel;
    rootPanel.setLayout(new GridLayoutManager(11, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
    JLabel portLabel = new JLabel();
    // Bundle texts may contain '&' mnemonic markers, which $$$loadLabelText$$$ strips before
    // setting the label text.
    $$$loadLabelText$$$(portLabel, ResourceBundle.getBundle("resources/glassfish").getString("GlassfishRemoteEditor.port"));
    rootPanel.add(portLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    JTextField portField = new JTextField();
    port = portField;
    portField.setColumns(4);
    rootPanel.add(portField, new GridConstraints(0, 1, 1, 1, 8, 0, 0, 0, null, null, null));
    JLabel usernameLabel = new JLabel();
    $$$loadLabelText$$$(usernameLabel, ResourceBundle.getBundle("resources/javaee").getString("RunEditor.username"));
    rootPanel.add(usernameLabel, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    JTextField usernameField = new JTextField();
    username = usernameField;
    rootPanel.add(usernameField, new GridConstraints(1, 1, 1, 1, 8, 1, 0, 0, null, new Dimension(150, -1), null));
    JCheckBox preserveBox = new JCheckBox();
    preserve = preserveBox;
    $$$loadButtonText$$$(preserveBox, ResourceBundle.getBundle("resources/glassfish").getString("GlassfishEditor.preserve"));
    preserveBox.setVisible(true);
    rootPanel.add(preserveBox, new GridConstraints(6, 0, 1, 3, 8, 0, 3, 0, null, null, null));
    rootPanel.add(new Spacer(), new GridConstraints(10, 0, 1, 1, 0, 2, 1, 6, null, null, null));
    JCheckBox uploadBox = new JCheckBox();
    myUploadWithGlassfishCheckBox = uploadBox;
    $$$loadButtonText$$$(uploadBox, ResourceBundle.getBundle("resources/glassfish").getString("GlassfishRemoteEditor.upload"));
    rootPanel.add(uploadBox, new GridConstraints(8, 0, 1, 3, 8, 0, 3, 0, null, null, null));
    rootPanel.add(myRemoteStagingEditor.$$$getRootComponent$$$(), new GridConstraints(9, 0, 1, 3, 1, 1, 3, 3, null, null, null));
    JLabel pwdLabel = new JLabel();
    passwordLabel = pwdLabel;
    $$$loadLabelText$$$(pwdLabel, ResourceBundle.getBundle("resources/javaee").getString("RunEditor.password"));
    rootPanel.add(pwdLabel, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    JPasswordField passwordField = new JPasswordField();
    password = passwordField;
    rootPanel.add(passwordField, new GridConstraints(2, 1, 1, 1, 8, 1, 0, 0, null, new Dimension(150, -1), null));
    rootPanel.add(new Spacer(), new GridConstraints(1, 2, 1, 1, 0, 1, 6, 1, null, null, null));
    JCheckBox securedBox = new JCheckBox();
    mySecuredCheckBox = securedBox;
    // Plain setText, so any '&' in this text would be shown as it is, not treated as a mnemonic
    // marker.
    securedBox.setText("Use SSL connection");
    rootPanel.add(securedBox, new GridConstraints(5, 0, 1, 3, 8, 0, 3, 0, null, null, null));
    JPanel deploymentMethodPanel = new JPanel();
    myDeploymentMethodPanel = deploymentMethodPanel;
    deploymentMethodPanel.setLayout(new GridLayoutManager(1, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
    rootPanel.add(deploymentMethodPanel, new GridConstraints(3, 0, 1, 3, 0, 3, 3, 3, null, null, null));
    JRadioButton domainButton = new JRadioButton();
    myDomainRadioButton = domainButton;
    // Domain is the selection the form starts with before any reset.
    domainButton.setSelected(true);
    $$$loadButtonText$$$(domainButton, ResourceBundle.getBundle("resources/glassfish").getString("GlassfishRemoteEditor.radio.domain"));
    deploymentMethodPanel.add(domainButton, new GridConstraints(0, 1, 1, 1, 8, 0, 3, 0, null, null, null));
    JRadioButton clusterButton = new JRadioButton();
    myClusterRadioButton = clusterButton;
    $$$loadButtonText$$$(clusterButton, ResourceBundle.getBundle("resources/glassfish").getString("GlassfishRemoteEditor.radio.cluster"));
    deploymentMethodPanel.add(clusterButton, new GridConstraints(0, 2, 1, 1, 8, 0, 3, 0, null, null, null));
    deploymentMethodPanel.add(new Spacer(), new GridConstraints(0, 3, 1, 1, 0, 1, 6, 1, null, null, null));
    JLabel deployTargetLabel = new JLabel();
    $$$loadLabelText$$$(deployTargetLabel, ResourceBundle.getBundle("resources/glassfish").getString("GlassfishRemoteEditor.deploy.target"));
    deploymentMethodPanel.add(deployTargetLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    JPanel serverLaunchPanel = new JPanel();
    myServerLaunchPanel = serverLaunchPanel;
    // CardLayout shows one card at a time and starts with the first one added, so the Domain card
    // is visible until updateDeployTarget runs.
    serverLaunchPanel.setLayout(new CardLayout(0, 0));
    rootPanel.add(serverLaunchPanel, new GridConstraints(4, 0, 1, 3, 0, 3, 3, 3, null, null, null));
    Container domainCard = new JPanel();
    domainCard.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    // This literal and "Cluster" below are the names that DOMAIN_CARD_NAME and CLUSTER_CARD_NAME
    // must match.
    serverLaunchPanel.add(domainCard, "Domain");
    JLabel virtualServerLabel = new JLabel();
    virtualServerLabel.setText("Virtual server:");
    domainCard.add(virtualServerLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    domainCard.add(new Spacer(), new GridConstraints(1, 0, 1, 2, 0, 2, 1, 6, null, null, null));
    JTextField virtualServerField = new JTextField();
    myVirtualServerTextField = virtualServerField;
    domainCard.add(virtualServerField, new GridConstraints(0, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
    Container clusterCard = new JPanel();
    clusterCard.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    serverLaunchPanel.add(clusterCard, "Cluster");
    JLabel clusterNameLabel = new JLabel();
    $$$loadLabelText$$$(clusterNameLabel, ResourceBundle.getBundle("resources/glassfish").getString("GlassfishRemoteEditor.cluster.name"));
    clusterCard.add(clusterNameLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    JLabel hostLabel = new JLabel();
    $$$loadLabelText$$$(hostLabel, ResourceBundle.getBundle("resources/glassfish").getString("GlassfishRemoteEditor.host"));
    clusterCard.add(hostLabel, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    JTextField clusterNameField = new JTextField();
    myClusterNameTextField = clusterNameField;
    clusterCard.add(clusterNameField, new GridConstraints(0, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
    JTextField adminHostField = new JTextField();
    myDomainAdminServerHost = adminHostField;
    clusterCard.add(adminHostField, new GridConstraints(1, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
    JCheckBox compatibilityBox = new JCheckBox();
    myCompatibilityCheckBox = compatibilityBox;
    $$$loadButtonText$$$(compatibilityBox, ResourceBundle.getBundle("resources/glassfish").getString("GlassfishEditor.compatibility"));
    rootPanel.add(compatibilityBox, new GridConstraints(7, 0, 1, 3, 8, 0, 3, 0, null, null, null));
    // Linking each label to its field lets the label's mnemonic move focus to that field.
    portLabel.setLabelFor(portField);
    usernameLabel.setLabelFor(usernameField);
    pwdLabel.setLabelFor(passwordField);
    // The group makes the two radios mutually exclusive, which updateDeployTarget and
    // applyEditorTo rely on.
    ButtonGroup group = new ButtonGroup();
    group.add(domainButton);
    group.add(clusterButton);
  }

  /**
   * Returns the same root panel as getEditor.
   */
  public JComponent $$$getRootComponent$$$() {
    return panel;
  }

  // '&' marks the mnemonic character; "&&" stands for a literal ampersand
  private void $$$loadLabelText$$$(JLabel label, String text) {
    // Trace for "&Port:": at index 0 the '&' advances index to 1, and 'P' becomes the mnemonic at
    // result position 0, giving "Port:". For "A&&B" the second '&' is appended, giving "A&B" with
    // no mnemonic. A trailing lone '&' is dropped by the break.
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int index = 0; index < text.length(); index++) {
      if (text.charAt(index) == '&') {
        index++;
        if (index == text.length()) {
          break;
        }
        // Only the first marker counts; a later "&x" simply loses its '&'.
        if (!haveMnemonic && text.charAt(index) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(index);
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(index));
    }
    label.setText(result.toString());
    if (haveMnemonic) {
      label.setDisplayedMnemonic(mnemonic);
      label.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

  /**
   * Uses the same parsing as $$$loadLabelText$$$ but sets a button mnemonic; for example,
   * "&Upload" gives text "Upload" with mnemonic 'U' at index 0.
   */
  private void $$$loadButtonText$$$(AbstractButton button, String text) {
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int index = 0; index < text.length(); index++) {
      if (text.charAt(index) == '&') {
        index++;
        if (index == text.length()) {
          break;
        }
        if (!haveMnemonic && text.charAt(index) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(index);
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(index));
    }
    button.setText(result.toString());
    if (haveMnemonic) {
      button.setMnemonic(mnemonic);
      button.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }
}
