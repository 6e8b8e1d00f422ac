/*
 * Edits a Docker registry's address, username, password and email in a settings form, and checks
 * those credentials live against a chosen Docker server. The constructor builds the form, fills
 * the address choices and the server list, and creates a DelayedRunner whose wasChanged takes a
 * snapshot of the form and whose run tests that snapshot with a new ConnectionTester. applyTo is
 * the one place that validates and copies the fields, and isModified, apply and the runner all go
 * through it. myConnectionTester holds only the newest tester, and a finished test shows its
 * result only if it is still that tester. The test waits on a background task and posts its status
 * back to the UI thread.
 */
package com.intellij.docker.registry;

import com.intellij.DynamicBundle;
import com.intellij.docker.DockerCloudType;
import com.intellij.docker.DockerServerRuntimeInstance;
import com.intellij.docker.i18n.DockerBundle;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.ui.NamedConfigurable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.configuration.RemoteServersManager;
import com.intellij.remoteServer.runtime.ServerConnection;
import com.intellij.remoteServer.runtime.ServerConnectionManager;
import com.intellij.remoteServer.runtime.ServerConnector;
import com.intellij.remoteServer.runtime.deployment.ServerRuntimeInstance;
import com.intellij.remoteServer.util.DelayedRunner;
import com.intellij.ui.TitledSeparator;
import com.intellij.ui.components.JBLabel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.concurrency.Semaphore;
import com.intellij.util.ui.UIUtil;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DockerRegistryConfigurable extends NamedConfigurable<DockerRegistry> {
  private JComboBox myAddressComboBox;
  private JTextField myUsernameTextField;
  private JPasswordField myPasswordField;
  private JTextField myEmailTextField;
  private JPanel myMainPanel;
  private JBLabel myConnectionStatusLabel;
  private JComboBox myServerComboBox;
  private final DockerRegistry myRegistry;
  /**
   * True until the first successful apply; while it is set, isModified always reports a change and
   * the address box resets to the Docker Hub address.
   */
  private boolean myNew;
  /**
   * Display name kept apart from the registry's own name; setDisplayName changes only this field,
   * while getBannerSlogan reads the registry.
   */
  @Nls private String myRegistryName;
  private final DelayedRunner myRunner;
  /**
   * The most recently started tester, or null after the form changed or became invalid; each
   * running test compares itself to this field before it shows a result.
   */
  private ConnectionTester myConnectionTester;

  /**
   * Typed view of the raw address combo box, which holds address strings.
   */
  private JComboBox<String> getAddressComboBox() {
    return myAddressComboBox;
  }

  /**
   * Typed view of the raw server combo box, which holds ServerItem wrappers.
   */
  private JComboBox<ServerItem> getServerComboBox() {
    return myServerComboBox;
  }

  /**
   * Empty text hides the label; any other text is shown as HTML.
   */
  private void setConnectionStatus(@Nls String text) {
    myConnectionStatusLabel.setText(UIUtil.toHtml(text));
    myConnectionStatusLabel.setVisible(StringUtil.isNotEmpty(text));
  }

  /**
   * A new registry starts on the Docker Hub address, and an existing one shows its stored address.
   */
  private void resetAddressComboBox() {
    myAddressComboBox.setSelectedItem(myNew ? DockerRegistry.DOCKER_HUB_ADDRESS : myRegistry.getAddress());
  }

  public DockerRegistryConfigurable(DockerRegistry registry, Runnable treeUpdater, boolean isNew) {
    super(true, treeUpdater);
    myRegistry = registry;
    myNew = isNew;
    // Must run before the combo boxes are filled, because it creates them and the main panel that
    // the runner is given.
    $$$setupUI$$$();
    myRegistryName = registry.getName();

    // Fill in the addresses of the well-known registries. They can still be edited manually though.
    getAddressComboBox().addItem(DockerRegistry.DOCKER_HUB_ADDRESS);
    for (@NlsSafe String addr : DockerRegistry.PROVIDER_ADDRESSES) {
      getAddressComboBox().addItem(addr);
    }
    // Runs after the items are added, so the selection set here wins over the first item that
    // adding selects.
    resetAddressComboBox();

    // The server list is read once here; servers added later do not appear in this form.
    for (RemoteServer<?> server : RemoteServersManager.getInstance().getServers(DockerCloudType.getInstance())) {
      getServerComboBox().addItem(new ServerItem(server));
    }

    myRunner = new DelayedRunner(myMainPanel) {
      // The last valid form snapshot and server choice; run tests exactly these.
      private DockerRegistry myPreviousConfig;
      private RemoteServer<?> myPreviousServer;

      @Override
      protected boolean wasChanged() {
        DockerRegistry newConfig = new DockerRegistry();
        try {
          // Filling a throwaway registry validates the form without touching myRegistry.
          applyTo(newConfig);
        }
        catch (ConfigurationException ignored) {
          // Invalid input clears the status and drops the tester, so a test still in flight will
          // not show its outcome.
          setConnectionStatus("");
          myConnectionTester = null;
          return true;
        }
        ServerItem item = (ServerItem)myServerComboBox.getSelectedItem();
        RemoteServer<?> newServer = null == item ? null : item.getServer();
        // A change is reported if there is no earlier snapshot, a credential field differs, no
        // server was stored before, or a different server object is selected; so while no server
        // is selected, every check reports a change.
        boolean changed =
          myPreviousConfig == null ||
          !DockerRegistryConfigurable.isConfigEqual(myPreviousConfig, newConfig) ||
          myPreviousServer == null ||
          myPreviousServer != newServer;
        if (!changed) return false;

        // Clearing the tester before storing the new snapshot makes the result of any earlier test
        // stale.
        myConnectionTester = null;
        setConnectionStatus("");
        myPreviousConfig = newConfig;
        myPreviousServer = newServer;
        return true;
      }

      @Override
      protected void run() {
        // applyTo lets the credentials be empty only when all of them are empty, so a config with
        // no username is not tested and the status stays blank.
        if (!myPreviousConfig.hasUserData()) return;
        setConnectionStatus(DockerBundle.message("docker.registry.configurable.connection.status.connecting"));
        myConnectionTester = new ConnectionTester();
        myConnectionTester.testConnection(myPreviousConfig, myPreviousServer);
      }
    };
  }

  /**
   * Compares only the four credential fields; the registry name is not part of the comparison.
   */
  private static boolean isConfigEqual(DockerRegistry config1, DockerRegistry config2) {
    return Objects.equals(config1.getAddress(), config2.getAddress()) &&
           Objects.equals(config1.getUsername(), config2.getUsername()) &&
           Objects.equals(config1.getPasswordSafe(), config2.getPasswordSafe()) &&
           Objects.equals(config1.getEmail(), config2.getEmail());
  }

  @Override
  public boolean isModified() {
    // A new registry always counts as modified, so apply runs even if nothing was edited.
    if (myNew) {
      return true;
    }
    DockerRegistry newConfig = new DockerRegistry();
    try {
      applyTo(newConfig);
    }
    catch (ConfigurationException ignored) {
      // Invalid input counts as modified, so apply runs and reports the validation error.
      return true;
    }
    // Also modified when the stored registry's isPasswordSafe() returns false, even if every field
    // matches.
    return !isConfigEqual(myRegistry, newConfig) || !myRegistry.isPasswordSafe();
  }

  @Override
  public void apply() throws ConfigurationException {
    // If applyTo throws, myNew stays set and the registry keeps its earlier values.
    applyTo(myRegistry);
    myNew = false;
  }

  @Override
  public void reset() {
    // Restores every field from the registry; the address goes through resetAddressComboBox, so an
    // unapplied new registry shows Docker Hub again.
    myEmailTextField.setText(myRegistry.getEmail());
    myPasswordField.setText(myRegistry.getPasswordSafe());
    resetAddressComboBox();
    myUsernameTextField.setText(myRegistry.getUsername());
  }

  protected void applyTo(DockerRegistry registry) throws ConfigurationException {
    // Reads the editor's text rather than the selected item, so an address that was typed but not
    // committed is still used.
    String address = ((JTextComponent)myAddressComboBox.getEditor().getEditorComponent()).getText();
    if (StringUtil.isEmpty(address)) {
      throw new RuntimeConfigurationException(DockerBundle.message("DockerRegistryConfigurable.error.address.required"));
    }
    String username = myUsernameTextField.getText();
    String password = new String(myPasswordField.getPassword());
    String email = myEmailTextField.getText();
    boolean usernameEmpty = StringUtil.isEmpty(username);
    boolean passwordEmpty = StringUtil.isEmpty(password);
    boolean emailEmpty = StringUtil.isEmpty(email);
    // All three fields must be filled or all must be empty; for example username "u", password "p"
    // and an empty email fails, while three empty fields pass.
    if ((usernameEmpty || passwordEmpty || emailEmpty) && !(usernameEmpty && passwordEmpty && emailEmpty)) {
      throw new RuntimeConfigurationException(DockerBundle
                                                .message("DockerRegistryConfigurable.error." +
                                                         "either.all.or.none.username.password.email.should.be.specified"));
    }

    // The fields are set only after both checks pass, so a failed validation leaves the target
    // registry untouched.
    registry.setAddress(address);
    registry.setUsername(username);
    registry.setPasswordSafe(password);
    registry.setEmail(email);
  }

  @Override
  public void disposeUIResources() {
    // Disposing the runner ends its form checks when the settings UI is released.
    Disposer.dispose(myRunner);
  }

  @Override
  public void setDisplayName(String name) {
    myRegistryName = name;
  }

  @Override
  public DockerRegistry getEditableObject() {
    return myRegistry;
  }

  @Override
  public String getBannerSlogan() {
    return myRegistry.getName();
  }

  @Override
  public JComponent createOptionsPanel() {
    return myMainPanel;
  }

  @Override
  public @Nls String getDisplayName() {
    return myRegistryName;
  }

  @Nullable
  @Override
  public String getHelpTopic() {
    return "Docker_Registry_dialog";
  }

  /**
   * One connection attempt for one snapshot; instances are compared by identity to tell whether a
   * result is still current.
   */
  private class ConnectionTester {
    public void testConnection(DockerRegistry registry, RemoteServer<?> server) {
      // A temporary connection to the selected server is used only for this test.
      ServerConnection connection = ServerConnectionManager.getInstance().createTemporaryConnection(server);
      AtomicReference<String> error = new AtomicReference<>(null);
      Semaphore semaphore = new Semaphore();
      // Taken once here and released once by whichever callback ends the attempt, which lets the
      // background task below know the test is done.
      semaphore.down();
      connection.connectIfNeeded(new ServerConnector.ConnectionCallback() {
        @Override
        public void connected(@NotNull ServerRuntimeInstance instance) {
          ((DockerServerRuntimeInstance)instance).imageRegistryAuth(registry, new RegistryAuthCallback() {

            @Override
            public void errorOccurred(@NotNull String errorMessage) {
              error.set(errorMessage);
              semaphore.up();
              connection.disconnect();
            }

            @Override
            public void succeeded() {
              semaphore.up();
              connection.disconnect();
            }
          });
        }

        @Override
        public void errorOccurred(@NotNull String errorMessage) {
          // A failure to connect records the connection's status text instead of the callback's
          // message.
          error.set(connection.getStatusText());
          semaphore.up();
        }
      });
      // The task waits in 500 ms steps, so a cancel is noticed within about half a second; a
      // canceled wait shows no status.
      new Task.Backgroundable(null, DockerBundle.message("DockerRegistryConfigurable.ConnectionTester.task.title"), true) {
        @Override
        public void run(@NotNull ProgressIndicator progressIndicator) {
          progressIndicator.setIndeterminate(true);
          do {
            if (progressIndicator.isCanceled()) {
              return;
            }
          }
          while (!semaphore.waitFor(500));
          // The status label is changed on the UI thread, and only if no newer tester has replaced
          // this one.
          UIUtil.invokeLaterIfNeeded(() -> {
            String errorMessage = error.get();
            if (myConnectionTester == ConnectionTester.this) {
              String status;
              if (errorMessage == null) {
                status = DockerBundle.message("docker.registry.configurable.connection.status.successful");
              }
              else {
                status = DockerBundle.message("docker.registry.configurable.connection.status.cannot.connect", errorMessage);
              }
              setConnectionStatus(status);
            }
          });
        }
      }.queue();
    }
  }

  /**
   * Wraps a server so the combo box shows the server's name through toString.
   */
  private static class ServerItem {
    private final RemoteServer<?> myServer;

    ServerItem(RemoteServer<?> server) {
      myServer = server;
    }

    public RemoteServer<?> getServer() {
      return myServer;
    }

    @Override
    public String toString() {
      return myServer.getName();
    }
  }

  /**
   * Method generated by IntelliJ IDEA GUI Designer
   *
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    // An 8-row by 2-column grid: address, username, password and email on rows 0 to 3, a separator
    // on row 4, the server on row 5, the status on row 6 and a growing spacer on row 7.
    final JPanel panel1 = new JPanel();
    myMainPanel = panel1;
    panel1.setLayout(new GridLayoutManager(8, 2, new Insets(0, 10, 0, 10), -1, -1, false, false));
    final JLabel label1 = new JBLabel();
    this.$$$loadLabelText$$$(label1, DynamicBundle.getBundle("messages/DockerBundle", DockerRegistryConfigurable.class).getString("DockerRegistryConfigurable.address.text"));
    panel1.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    final Spacer spacer1 = new Spacer();
    panel1.add(spacer1, new GridConstraints(7, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));
    final JComboBox comboBox1 = new JComboBox<String>();
    myAddressComboBox = comboBox1;
    // The address box is editable, so addresses outside the preset list can be typed in.
    comboBox1.setEditable(true);
    panel1.add(comboBox1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    final JLabel label2 = new JBLabel();
    this.$$$loadLabelText$$$(label2, DynamicBundle.getBundle("messages/DockerBundle", DockerRegistryConfigurable.class).getString("DockerRegistryConfigurable.username.text"));
    panel1.add(label2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    final JTextField textField1 = new JTextField();
    myUsernameTextField = textField1;
    panel1.add(textField1, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null, 0, false));
    final JPasswordField passwordField1 = new JPasswordField();
    myPasswordField = passwordField1;
    panel1.add(passwordField1, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null, 0, false));
    final JTextField textField2 = new JTextField();
    myEmailTextField = textField2;
    panel1.add(textField2, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null, 0, false));
    final JLabel label3 = new JBLabel();
    this.$$$loadLabelText$$$(label3, DynamicBundle.getBundle("messages/DockerBundle", DockerRegistryConfigurable.class).getString("DockerRegistryConfigurable.password.text"));
    panel1.add(label3, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    final JLabel label4 = new JBLabel();
    this.$$$loadLabelText$$$(label4, DynamicBundle.getBundle("messages/DockerBundle", DockerRegistryConfigurable.class).getString("DockerRegistryConfigurable.email.text"));
    panel1.add(label4, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    final TitledSeparator titledSeparator1 = new TitledSeparator();
    titledSeparator1.setText(DynamicBundle.getBundle("messages/DockerBundle", DockerRegistryConfigurable.class).getString("DockerRegistryConfigurable.test.connection.text"));
    panel1.add(titledSeparator1, new GridConstraints(4, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, 0, null, null, null, 0, false));
    final JLabel label5 = new JBLabel();
    this.$$$loadLabelText$$$(label5, DynamicBundle.getBundle("messages/DockerBundle", DockerRegistryConfigurable.class).getString("DockerRegistryConfigurable.server.text"));
    panel1.add(label5, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    final JBLabel jBLabel1 = new JBLabel();
    myConnectionStatusLabel = jBLabel1;
    panel1.add(jBLabel1, new GridConstraints(6, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 1, 0, null, null, null, 0, false));
    final JComboBox comboBox2 = new JComboBox();
    myServerComboBox = comboBox2;
    // Servers can only be picked from the list built in the constructor.
    comboBox2.setEditable(false);
    panel1.add(comboBox2, new GridConstraints(5, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    // Linking each label to its field lets the label's mnemonic move focus to that field.
    label1.setLabelFor(comboBox1);
    label2.setLabelFor(textField1);
    label3.setLabelFor(passwordField1);
    label4.setLabelFor(textField2);
    label5.setLabelFor(comboBox2);
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    // Returns the same panel as createOptionsPanel.
    return myMainPanel;
  }

  /**
   * @noinspection ALL
   */
  private void $$$loadLabelText$$$(JLabel component, String text) {
    // An ampersand marks the next character as the mnemonic and a doubled ampersand gives a
    // literal one; for example "&Address" becomes "Address" with mnemonic 'A' at index 0, "A&&B"
    // becomes "A&B", and a trailing ampersand is dropped.
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        if (i == text.length()) break;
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
}
