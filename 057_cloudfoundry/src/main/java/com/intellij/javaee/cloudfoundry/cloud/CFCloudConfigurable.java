/*
 * Lays out and runs the settings form for a CFServerConfiguration, moving values between Swing
 * fields and the stored configuration. reset copies the stored values into the fields while a flag
 * mutes the provider-text listener, and apply and isModified read the fields back through applyTo,
 * which checks the credentials, the provider and, for version 2, the organization and space.
 * buildUI recomputes which fields are visible from the version, the provider and the location. A
 * DelayedRunner compares the core fields with the last snapshot kept in myCoreConfiguration. When
 * they differ under version 2, it connects through a throwaway server to fetch organizations,
 * which fill the organization combo and, through its listener, the space combo.
 */
package com.intellij.javaee.cloudfoundry.cloud;

import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.javaee.cloudfoundry.CFProvider;
import com.intellij.javaee.cloudfoundry.CFVersion;
import com.intellij.javaee.cloudfoundry.agent.wrappers.CFOrganization;
import com.intellij.javaee.cloudfoundry.agent.wrappers.CFSpacesDomain;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.UnnamedConfigurable;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remoteServer.RemoteServerConfigurable;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.configuration.RemoteServersManager;
import com.intellij.remoteServer.util.DelayedRunner;
import com.intellij.remoteServer.util.ServerRuntimeException;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.components.JBLabel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.text.UniqueNameGenerator;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The provider, organization and space combos are editable and are read through their editors, so
 * each may hold either a typed String or a list object, and the code branches on which one it
 * gets.
 */
public class CFCloudConfigurable extends RemoteServerConfigurable implements UnnamedConfigurable {
  /**
   * The configuration this form edits: apply writes into it, while reset and isModified read from
   * it.
   */
  private final CFServerConfiguration myConfiguration;
  /**
   * Watches the core fields and triggers the organization and space load; disposeUIResources
   * disposes it.
   */
  private final DelayedRunner myRunner;
  private JTextField myEmailTextField;
  private JPasswordField myPasswordField;
  private JPanel myMainPanel;
  private JComboBox myVersionComboBox;
  private JComboBox myProviderComboBox;
  private JBLabel myOrganizationLabel;
  private JBLabel mySpaceLabel;
  private JComboBox myOrganizationComboBox;
  private JComboBox mySpaceComboBox;
  private JBLabel myInstanceLabel;
  private JComboBox myLocationComboBox;
  private JTextField myCustomDomainTextField;
  private JBLabel myDomainLabel;
  private JBLabel myPortLabel;
  private JTextField myPortField;
  private JBLabel myProviderLabel;
  private JBCheckBox myTrustSelfSignedCertCheckBox;

  /**
   * True only while reset fills the fields, so the provider-text listener does not clear
   * organizations and spaces that reset is about to restore.
   */
  private boolean myInResetEditor = false;
  private final CFCloudType myCloudInstance;
  /**
   * The last valid core snapshot seen by the runner's wasChanged; it stays null until the first
   * valid read.
   */
  private CFServerConfiguration myCoreConfiguration;

  public CFCloudConfigurable(CFServerConfiguration configuration) {
    myConfiguration = configuration;
    // Creates every component; it must run before any listener below is attached, since the fields
    // are null until then.
    $$$setupUI$$$();

    myCloudInstance = CFCloudType.getInstance();

    JComboBox cloudLocationComboBox = myLocationComboBox;
    for (CFCloudLocation location : CFCloudLocation.LOCATIONS) {
      cloudLocationComboBox.addItem(location);
    }
    // Attached after the locations are added, so filling the list does not rebuild the form; later
    // selections run buildUI again to show the fields of the chosen location.
    cloudLocationComboBox.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          buildUI();
        }
      }
    });
    // Registered before the versions are added near the end of the constructor, so adding the
    // first version, which an empty combo model selects, already runs onVersionChanged and fills
    // the provider list.
    myVersionComboBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        onVersionChanged();
      }
    });

    // The provider combo is editable; listening to its editor document catches typed URLs as well
    // as picks from the list.
    JTextComponent providerText = (JTextComponent)myProviderComboBox.getEditor().getEditorComponent();
    providerText.getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(@NotNull DocumentEvent e) {
        // A new provider makes loaded organizations stale, so they and their spaces are dropped;
        // during reset the stored organization and space must survive, hence the flag check.
        if (!myInResetEditor) {
          removeOrgSpaces();
          buildUI();
        }
      }
    });
    // Rebuilds the space list from the chosen organization; a typed organization name is a plain
    // String rather than an OrganizationItem, so the space list is left empty.
    myOrganizationComboBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        mySpaceComboBox.removeAllItems();
        if (myOrganizationComboBox.getSelectedItem() instanceof OrganizationItem) {
          OrganizationItem selectedOrganization = (OrganizationItem)myOrganizationComboBox.getSelectedItem();
          if (selectedOrganization != null) {
            for(String space: selectedOrganization.getSpaces()) {
              mySpaceComboBox.addItem(space);
            }
          }
        }
      }
    });
    for (CFVersion version : CFVersion.values()) {
      myVersionComboBox.addItem(version);
    }
    // wasChanged rebuilds the core fields into a fresh configuration and compares it with
    // myCoreConfiguration; run loads organizations only under version 2. For example, with
    // unchanged fields it returns false, and after the email is edited it returns true and the new
    // snapshot replaces the cached one.
    myRunner = new DelayedRunner(myMainPanel) {
      @Override
      protected boolean wasChanged() {
        CFServerConfiguration configuration = new CFServerConfiguration();
        try {
          applyCoreTo(configuration, true);
        } catch (ConfigurationException e) {
          // Invalid input counts as a change; under version 2, run then reaches
          // loadSpacesAndOrganizations, which stops early on the same validation failure.
          return true;
        }
        if (myCoreConfiguration != null && isCoreConfigEqual(myCoreConfiguration, configuration)) {
          return false;
        }
        // Only a valid, different snapshot is cached, so the next call compares against the latest
        // usable input.
        myCoreConfiguration = configuration;
        return true;
      }

      @Override
      protected void run() {
        if(isV2()) {
          loadSpacesAndOrganizations();
        }
      }
    };
  }

  @Nullable
  @Override
  public JComponent createComponent() {
    return myMainPanel;
  }

  /**
   * Used when the provider changes and before fetched organizations are added, so old entries
   * never mix with new ones.
   */
  private void removeOrgSpaces() {
    myOrganizationComboBox.removeAllItems();
    mySpaceComboBox.removeAllItems();
  }

  /**
   * The provider list depends on the version, so it is cleared and refilled with the CFProvider
   * values whose version matches the selection; during reset the stored provider is selected only
   * after this has run.
   */
  private void onVersionChanged() {
    buildUI();
    CFVersion version = (CFVersion)myVersionComboBox.getSelectedItem();
    myProviderComboBox.removeAllItems();
    for (CFProvider provider : CFProvider.values()) {
      if (provider.getVersion().equals(version)) {
        myProviderComboBox.addItem(provider);
      }
    }
  }

  /**
   * Under version 2 the organization and space fields are shown and the location picker is hidden;
   * the trust checkbox appears only for version 2 with a typed provider URL. Under version 1 the
   * location decides: GLOBAL shows the provider, MICRO_OFFLINE the domain, and LOCAL the port.
   */
  private void buildUI() {
    boolean v2 = isV2();
    myOrganizationComboBox.setVisible(v2);
    myOrganizationLabel.setVisible(v2);
    mySpaceComboBox.setVisible(v2);
    mySpaceLabel.setVisible(v2);
    myTrustSelfSignedCertCheckBox.setVisible(v2 && !isKnownProvider());

    boolean v1 = !v2;
    myInstanceLabel.setVisible(v1);
    myLocationComboBox.setVisible(v1);
    CFCloudLocation location = getSelectedLocation();
    boolean global = location == CFCloudLocation.GLOBAL;
    myProviderComboBox.setVisible(global);
    myProviderLabel.setVisible(global);
    boolean microOffline = location == CFCloudLocation.MICRO_OFFLINE;
    myCustomDomainTextField.setVisible(microOffline);
    myDomainLabel.setVisible(microOffline);
    boolean local = location == CFCloudLocation.LOCAL;
    myPortField.setVisible(local);
    myPortLabel.setVisible(local);
  }

  /**
   * Read from the editor rather than the selection, so the result is a CFProvider when one is
   * picked and a String when a URL is typed.
   */
  private Object getSelectedProvider() {
    return myProviderComboBox.getEditor().getItem();
  }

  private boolean isKnownProvider() {
    return getSelectedProvider() instanceof CFProvider;
  }

  /**
   * Version 2 has no location picker and is treated as GLOBAL, which keeps the provider field
   * visible and makes a bad port fall back instead of failing.
   */
  private CFCloudLocation getSelectedLocation() {
    return isV2() ? CFCloudLocation.GLOBAL : (CFCloudLocation)myLocationComboBox.getSelectedItem();
  }

  /**
   * A throwaway server with a unique name carries the current core settings for the connection; if
   * those settings do not validate, nothing is loaded.
   */
  private void loadSpacesAndOrganizations() {
    RemoteServer<CFServerConfiguration> tempServer = RemoteServersManager.getInstance().createServer(myCloudInstance, generateServerName());
    CFServerConfiguration newConfiguration = tempServer.getConfiguration();
    try {
      applyCoreTo(newConfiguration, true);
    } catch (ConfigurationException e) {
      return;
    }
    // postPerform replaces the organization list with the fetched organizations, each wrapped so
    // it shows its name and keeps its spaces; the organization listener fills the space combo once
    // one is selected.
    new CFConnectionTask<CFSpacesDomain, CFServerRuntimeInstanceV2>(null, "Loading Spaces and Organizations", tempServer) {
      @Override
      protected CFSpacesDomain run(CFServerRuntimeInstanceV2 serverRuntime) throws ServerRuntimeException {
        return serverRuntime.getSpacesDomain();
      }

      @Override
      protected void postPerform(CFSpacesDomain spacesDomain) {
        removeOrgSpaces();
        for(CFOrganization organization: spacesDomain.getOrganizations()) {
          myOrganizationComboBox.addItem(new OrganizationItem(organization));
        }
      }
    }.performAsync();
  }

  private boolean isV2() {
    return myVersionComboBox.getSelectedItem() == CFVersion.V2;
  }

  /**
   * Builds a comparison copy from the form. Invalid input counts as modified, so the error
   * surfaces on apply, and the form also stays modified while isPasswordSafe is false on the
   * stored configuration.
   */
  @Override
  public boolean isModified() {
    CFServerConfiguration configuration = new CFServerConfiguration();
    try {
      applyTo(configuration, true);
    } catch (ConfigurationException e) {
      return true;
    }
    return !isConfigEqual(myConfiguration, configuration) || ! myConfiguration.isPasswordSafe();
  }

  /**
   * The password is read with getPasswordSafe from the first argument and with getPassword from
   * the second; isModified passes the stored configuration first and the form copy second.
   */
  private static boolean isCoreConfigEqual(CFServerConfiguration configuration1, CFServerConfiguration configuration2) {
    return Comparing.equal(configuration1.getVersion(), configuration2.getVersion()) &&
           Comparing.equal(configuration1.getEmail(), configuration2.getEmail()) &&
           Comparing.equal(configuration1.getPasswordSafe(), configuration2.getPassword()) &&
           Comparing.equal(configuration1.getApiUrl(), configuration2.getApiUrl()) &&
           Comparing.equal(configuration1.isTrustSelfSignedCert(), configuration2.isTrustSelfSignedCert()) &&
           Comparing.equal(configuration1.getPort(), configuration2.getPort()) &&
           Comparing.equal(configuration1.getDomain(), configuration2.getDomain()) &&
           Comparing.equal(configuration1.getLocationId(), configuration2.getLocationId());
  }

  /**
   * Adds organization and space to the core check; wasChanged uses only the core comparison, so
   * picking an organization or space never triggers a reload.
   */
  private static boolean isConfigEqual(CFServerConfiguration configuration1, CFServerConfiguration configuration2) {
    return isCoreConfigEqual(configuration1, configuration2) &&
           Comparing.equal(configuration1.getOrganization(), configuration2.getOrganization()) &&
           Comparing.equal(configuration1.getSpace(), configuration2.getSpace());
  }

  /**
   * Core fields are validated on a scratch configuration and organization and space are checked
   * next, so the target is written only after every check passes; for example, a missing space
   * leaves it untouched.
   */
  private void applyTo(CFServerConfiguration configuration, boolean forComparison) throws ConfigurationException {
    CFServerConfiguration validationCoreConfig = new CFServerConfiguration();
    applyCoreTo(validationCoreConfig, forComparison);

    String organization = "";
    String space = "";
    if(isV2()) {
      // Read from the editor, so both an OrganizationItem, through its name, and typed text work;
      // emptiness is rejected only under version 2, while version 1 stores empty strings.
      Object selectedOrganization = myOrganizationComboBox.getEditor().getItem();
      if (selectedOrganization != null) {
        organization = selectedOrganization.toString();
      }
      if (StringUtil.isEmpty(organization)) {
        throw new ConfigurationException("Organization required");
      }

      Object selectedSpace = mySpaceComboBox.getEditor().getItem();
      if (selectedSpace != null) {
        space = selectedSpace.toString();
      }
      if (StringUtil.isEmpty(space)) {
        throw new ConfigurationException("Space required");
      }
    }

    // applyCoreTo clears organization and space, so they must be set after it.
    applyCoreTo(configuration, forComparison);

    configuration.setOrganization(organization);
    configuration.setSpace(space);
  }

  /**
   * Checks email, password and API URL in that order and throws on the first empty one, then
   * writes the core fields; forComparison picks setPassword over setPasswordSafe for the password.
   */
  private void applyCoreTo(CFServerConfiguration configuration, boolean forComparison) throws ConfigurationException {
    String email = myEmailTextField.getText();
    if (StringUtil.isEmpty(email)) {
      throw new RuntimeConfigurationError("Email required");
    }
    String password = new String(myPasswordField.getPassword());
    if (StringUtil.isEmpty(password)) {
      throw new RuntimeConfigurationError("Password required");
    }
    // A picked CFProvider supplies its own API URL; otherwise the typed editor text is taken as
    // the URL.
    Object provider = getSelectedProvider();
    boolean knownProvider = isKnownProvider();
    String apiUrl;
    if (knownProvider) {
      apiUrl = ((CFProvider)provider).getApiUrl();
    } else {
      apiUrl = (String)provider;
    }
    if (StringUtil.isEmpty(apiUrl)) {
      throw new RuntimeConfigurationError("Provider (API URL) required");
    }
    // An unparsable port field is an error for the local location, where the field is shown;
    // elsewhere it quietly becomes 80. For example, "abc" gives 80, while "8080" gives 8080.
    int port;
    try {
      port = parsePort();
    }
    catch (RuntimeConfigurationException e) {
      if (getSelectedLocation() == CFCloudLocation.LOCAL) {
        throw e;
      }
      port = 80;
    }

    configuration.setVersion((CFVersion) myVersionComboBox.getSelectedItem());
    configuration.setEmail(email);
    configuration.setDomain(myCustomDomainTextField.getText());
    configuration.setPort(port);
    configuration.setApiUrl(apiUrl);
    if (forComparison) {
      configuration.setPassword(password);
    }
    else {
      configuration.setPasswordSafe(password);
    }
    // The location id comes from the location combo under either version, even though
    // getSelectedLocation reports GLOBAL for version 2.
    configuration.setLocationId(((CFCloudLocation) myLocationComboBox.getSelectedItem()).getId());
    // Trust is kept only for a typed provider; a known provider always stores false, even if the
    // hidden checkbox is still ticked.
    configuration.setTrustSelfSignedCert(myTrustSelfSignedCertCheckBox.isSelected() && !knownProvider);
    // Cleared so a core-only configuration carries no organization or space; applyTo sets them
    // afterwards.
    configuration.setOrganization("");
    configuration.setSpace("");
  }

  /**
   * Writes the form into the edited configuration, with the password going through
   * setPasswordSafe; a ConfigurationException leaves the configuration unchanged, since applyTo
   * validates before writing.
   */
  public void apply() throws ConfigurationException {
    applyTo(myConfiguration, false);
  }

  /**
   * Order matters: the version is selected before the provider because the version listener clears
   * and refills the provider list. The flag keeps the provider-text listener from wiping
   * organizations and spaces while they are restored.
   */
  public void reset() {
    myInResetEditor = true;
    try {
      myLocationComboBox.setSelectedItem(myConfiguration.getLocation());
      myVersionComboBox.setSelectedItem(myConfiguration.getVersion());
      myEmailTextField.setText(myConfiguration.getEmail());
      myPasswordField.setText(myConfiguration.getPasswordSafe());
      CFProvider provider = myConfiguration.getProvider();
      // A stored configuration without a CFProvider shows its raw API URL as editor text, which
      // getSelectedProvider later returns as a String.
      myProviderComboBox.setSelectedItem(provider == null ? myConfiguration.getApiUrl() : provider);
      myTrustSelfSignedCertCheckBox.setSelected(myConfiguration.isTrustSelfSignedCert());
      // Both combos are editable, so these calls put the stored names in as text even while the
      // lists are empty.
      myOrganizationComboBox.setSelectedItem(myConfiguration.getOrganization());
      mySpaceComboBox.setSelectedItem(myConfiguration.getSpace());
      myCustomDomainTextField.setText(myConfiguration.getDomain());
      myPortField.setText(String.valueOf(myConfiguration.getPort()));
      // Visibility is recomputed last, once the version, provider and location all hold their
      // stored values.
      buildUI();
    }
    finally {
      myInResetEditor = false;
    }
  }

  /**
   * Only parse failures are rejected, and empty, non-numeric or out-of-int-range text all become a
   * RuntimeConfigurationException; a parsed value such as -1 is returned as is.
   */
  private int parsePort() throws RuntimeConfigurationException {
    try {
      return Integer.parseInt(myPortField.getText());
    } catch(NumberFormatException e) {
      throw new RuntimeConfigurationException("Invalid port number");
    }
  }

  @Override
  public void disposeUIResources() {
    // Releases the delayed runner together with the form's UI resources.
    Disposer.dispose(myRunner);
  }

  /**
   * Starts from the cloud type's presentable name; the condition accepts a candidate only if no
   * registered server already uses it, so the throwaway server in loadSpacesAndOrganizations gets
   * a name of its own.
   */
  protected String generateServerName() {
    return UniqueNameGenerator.generateUniqueName(
      myCloudInstance.getPresentableName(),
      new Condition<String>() {
        @Override
        public boolean value(String name) {
          for (RemoteServer<?> server : RemoteServersManager.getInstance().getServers()) {
            if (server.getName().equals(name)) {
              return false;
            }
          }
          return true;
        }
      }
    );
  }

  /**
   * A combo item wrapping an organization: toString gives the name shown in the combo and read
   * back by applyTo, and getSpaces feeds the space combo.
   */
  private static class OrganizationItem {
    private final CFOrganization myOrganization;

    OrganizationItem(CFOrganization org) {
      myOrganization = org;
    }

    public String[] getSpaces() {
      return myOrganization.getSpaces();
    }

    @Override
    public String toString() {
      return myOrganization.getName();
    }
  }

  /**
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    // A grid of 11 rows and 2 columns holds, from top to bottom: version, email, password,
    // location, provider, the trust checkbox across both columns, organization, space, domain and
    // port, then a growing spacer in the last row that keeps the rows packed at the top.
    myMainPanel = new JPanel();
    myMainPanel.setLayout(new GridLayoutManager(11, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    final Spacer spacer1 = new Spacer();
    myMainPanel.add(spacer1, new GridConstraints(10, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
                                                 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                                 null, null, null));
    final JLabel label1 = new JBLabel();
    label1.setText("Username (email):");
    myMainPanel.add(label1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myEmailTextField = new JTextField();
    myMainPanel.add(myEmailTextField, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST,
                                                          GridConstraints.FILL_HORIZONTAL,
                                                          GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                                          GridConstraints.SIZEPOLICY_FIXED,
                                                          null, new Dimension(150, -1), null));
    final JLabel label2 = new JBLabel();
    label2.setText("Password:");
    myMainPanel.add(label2, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myPasswordField = new JPasswordField();
    myMainPanel.add(myPasswordField, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST,
                                                         GridConstraints.FILL_HORIZONTAL,
                                                         GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                                         GridConstraints.SIZEPOLICY_FIXED,
                                                         null, new Dimension(150, -1), null));
    myProviderLabel = new JBLabel();
    myProviderLabel.setText("Provider (API URL):");
    myMainPanel.add(myProviderLabel, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                         GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null,
                                                         null));
    myOrganizationLabel = new JBLabel();
    myOrganizationLabel.setText("Organization:");
    myMainPanel.add(myOrganizationLabel, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                             GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null,
                                                             null, null));
    mySpaceLabel = new JBLabel();
    mySpaceLabel.setText("Space:");
    myMainPanel.add(mySpaceLabel, new GridConstraints(7, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                      GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null,
                                                      null));
    final JLabel label3 = new JBLabel();
    label3.setText("Version:");
    myMainPanel.add(label3, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myVersionComboBox = new JComboBox();
    myVersionComboBox.setEditable(false);
    final DefaultComboBoxModel defaultComboBoxModel1 = new DefaultComboBoxModel();
    myVersionComboBox.setModel(defaultComboBoxModel1);
    myMainPanel.add(myVersionComboBox, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                                           GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null,
                                                           null, null));
    myProviderComboBox = new JComboBox();
    // Editable so that a custom API URL can be typed instead of picking a known provider.
    myProviderComboBox.setEditable(true);
    myMainPanel.add(myProviderComboBox, new GridConstraints(4, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                                            GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null,
                                                            null, null));
    myOrganizationComboBox = new JComboBox();
    myOrganizationComboBox.setEditable(true);
    myOrganizationComboBox.setEnabled(true);
    final DefaultComboBoxModel defaultComboBoxModel2 = new DefaultComboBoxModel();
    myOrganizationComboBox.setModel(defaultComboBoxModel2);
    myMainPanel.add(myOrganizationComboBox, new GridConstraints(6, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                                                GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED,
                                                                null, new Dimension(310, 24), null));
    mySpaceComboBox = new JComboBox();
    mySpaceComboBox.setEditable(true);
    mySpaceComboBox.setEnabled(true);
    final DefaultComboBoxModel defaultComboBoxModel3 = new DefaultComboBoxModel();
    mySpaceComboBox.setModel(defaultComboBoxModel3);
    myMainPanel.add(mySpaceComboBox, new GridConstraints(7, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                                         GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED,
                                                         null, new Dimension(310, 24), null));
    myInstanceLabel = new JBLabel();
    myInstanceLabel.setText("Cloud instance:");
    myMainPanel.add(myInstanceLabel, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                         GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null,
                                                         null));
    myLocationComboBox = new JComboBox();
    myLocationComboBox.setEditable(false);
    final DefaultComboBoxModel defaultComboBoxModel4 = new DefaultComboBoxModel();
    myLocationComboBox.setModel(defaultComboBoxModel4);
    myMainPanel.add(myLocationComboBox, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                                            GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null,
                                                            null, null));
    myCustomDomainTextField = new JTextField();
    myMainPanel.add(myCustomDomainTextField, new GridConstraints(8, 1, 1, 1, GridConstraints.ANCHOR_WEST,
                                                                 GridConstraints.FILL_HORIZONTAL,
                                                                 GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                                                 GridConstraints.SIZEPOLICY_FIXED,
                                                                 null, new Dimension(150, -1), null));
    myDomainLabel = new JBLabel();
    myDomainLabel.setText("Domain:");
    myMainPanel.add(myDomainLabel, new GridConstraints(8, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                       GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null,
                                                       null));
    myPortLabel = new JBLabel();
    myPortLabel.setText("Port:");
    myMainPanel.add(myPortLabel, new GridConstraints(9, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                     GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null,
                                                     null));
    myPortField = new JTextField();
    myMainPanel.add(myPortField, new GridConstraints(9, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                     GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED,
                                                     null, new Dimension(150, -1), null));
    myTrustSelfSignedCertCheckBox = new JBCheckBox();
    myTrustSelfSignedCertCheckBox.setText("Trust self-signed certificates");
    myMainPanel.add(myTrustSelfSignedCertCheckBox, new GridConstraints(5, 0, 1, 2, GridConstraints.ANCHOR_WEST,
                                                                       GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED,
                                                                       GridConstraints.SIZEPOLICY_FIXED, null, null, null));
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    // Returns the same panel as createComponent.
    return myMainPanel;
  }

}
