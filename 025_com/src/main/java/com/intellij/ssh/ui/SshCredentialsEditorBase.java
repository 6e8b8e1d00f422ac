/*
 * Provides a Swing settings editor for SSH connection credentials: host, port, user name,
 * authentication type, password, key file and passphrase, plus an OpenSSH-config option and a
 * connection-config patch sub-form. The constructor builds the panel in createComponents, wires
 * listeners and creates two PasswordGroup helpers, one for the password (PASSWORD) and one for the
 * passphrase (KEY_PAIR). resetEditor loads credentials into the controls, applyEditorTo writes
 * them back, and isModified compares the two. Each auth-type change goes through
 * updateControlsForAuthType, which updates both groups, and a debounced alarm refreshes the
 * placeholder texts from the selected auth type and the OpenSSH config.
 */
package com.intellij.ssh.ui;

import com.intellij.DynamicBundle;
import com.intellij.ide.passwordSafe.PasswordSafe;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.remote.AuthType;
import com.intellij.remote.MutableRemoteCredentials;
import com.intellij.remote.RemoteCredentials;
import com.intellij.remote.ui.RemoteSdkEditorContainer;
import com.intellij.ssh.Ssh;
import com.intellij.ssh.SshBackendLibrary;
import com.intellij.ssh.SshBundle;
import com.intellij.ssh.config.ConfigRepository;
import com.intellij.ssh.config.OpenSSHClientConfig;
import com.intellij.ssh.config.OpenSSHConfigService;
import com.intellij.ssh.config.unified.SshCredentialsVerifier;
import com.intellij.ssh.ui.unified.SshConnectionConfigPatchForm;
import com.intellij.ui.CollectionComboBoxModel;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.HyperlinkLabel;
import com.intellij.ui.PanelWithAnchor;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBTextField;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.Producer;
import com.intellij.util.SingleAlarm;
import com.intellij.util.SystemProperties;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SshCredentialsEditorBase<T extends MutableRemoteCredentials> extends SettingsEditor<T> implements PanelWithAnchor {
  protected JPanel myMainPanel;
  protected JBLabel myHostLabel;
  protected JBLabel myPasswordLabel;
  protected JBCheckBox mySavePasswordCheckBox;
  protected JBTextField myUsernameField;
  @NonNls protected TextFieldWithBrowseButton myPrivateKeyFileField;
  protected JBLabel myPassphraseLabel;
  protected JPasswordField myPassphraseField;
  protected JCheckBox mySavePassphraseCheckbox;
  protected JPasswordField myPasswordField;
  protected JBLabel myPrivateKeyFileLabel;
  protected JComboBox<AuthType> myAuthTypeCombo;
  @NonNls protected JBTextField myHostField;
  protected JBTextField myPortField;
  protected JLabel myLocalPortLabel;
  protected JBTextField myLocalPortField;
  protected JButton myTestButton;
  private JCheckBox myParseConfigCheckBox;
  private JPanel myConnectionConfigPatchPanel;
  private JBLabel mySavedPasswordLabel;
  private HyperlinkLabel myResetPasswordLabel;
  private JPanel myProvidedPasswordPanel;
  private JPanel myProvidedPassphrasePanel;
  private JBLabel mySavedPassphraseLabel;
  private HyperlinkLabel myResetPassphraseLabel;
  private final PasswordGroup myPasswordGroup;
  private final PasswordGroup myPassphraseGroup;

  /**
   * Maps the field keys "HOST", "PORT", "USERNAME" and "PRIVATE_KEY_FILE" to their components, so
   * createValidationInfo can turn an error's field key into the component to focus.
   */
  private final Map<String, JComponent> myField2Component;
  /**
   * Null when the constructor got no parent Disposable; in that case updateEmptyTexts is never
   * scheduled, and only the placeholders set directly in the constructor are shown.
   */
  @Nullable private final SingleAlarm myUpdateAlarm;
  /**
   * Supplies the (host, port) pair that findLocalForwardPort looks up among the OpenSSH
   * LocalForward entries; either the producer or its result may be null, and then no local port
   * hint is derived.
   */
  @Nullable private final Producer<? extends @Nullable Pair<@NlsSafe String, @NlsSafe String>> myActualHostPortProducer;
  /**
   * Kept only so getAnchor can return it; setAnchor passes the same value to the host label alone.
   */
  @Nullable private JComponent myAnchor;
  /**
   * Optional; when set, updateControlsForAuthType asks it to resize after rows are shown or
   * hidden.
   */
  private RemoteSdkEditorContainer myContainer;
  private SshConnectionConfigPatchForm myConnectionConfigPatchForm;

  public SshCredentialsEditorBase(boolean showLocalPort,
                                  boolean showTestButton,
                                  boolean focusPassField,
                                  @Nullable Producer<? extends @Nullable Pair<String, String>> actualHostPortProducer,
                                  @Nullable Disposable parent) {
    myActualHostPortProducer = actualHostPortProducer;

    // Must run first: every component field used below is still null until createComponents
    // assigns it.
    createComponents();

    if (parent == null) {
      myUpdateAlarm = null;
    }
    else {
      // Restarts on each host edit, so updateEmptyTexts runs once, 100 ms after the last
      // keystroke, rather than reading the OpenSSH config on every character.
      myUpdateAlarm = new SingleAlarm(this::updateEmptyTexts, 100, ModalityState.any(), parent);
      myHostField.getDocument().addDocumentListener(new DocumentAdapter() {
        @Override
        protected void textChanged(@NotNull DocumentEvent e) {
          myUpdateAlarm.cancelAndRequest();
        }
      });
    }

    myPrivateKeyFileLabel.setLabelFor(myPrivateKeyFileField.getTextField());
    // Editing the key path re-checks whether the key may need a passphrase, which enables or
    // disables the passphrase controls.
    myPrivateKeyFileField.getTextField().getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(@NotNull DocumentEvent e) {
        updateNeedsPassphrase();
      }
    });
    myPrivateKeyFileField.addActionListener(SshUIUtil.createBrowseListenerForPrivateKey(myPrivateKeyFileField));

    // PASSWORD is the initial selection. The model is set before the listener below is added, so
    // this call fires no action event while the password groups are still null.
    myAuthTypeCombo.setModel(new CollectionComboBoxModel<>(Arrays.asList(AuthType.PASSWORD, AuthType.KEY_PAIR, AuthType.OPEN_SSH),
                                                           AuthType.PASSWORD));
    myAuthTypeCombo.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        updateControlsForAuthType();
        // Moves focus to the field the user must fill next: the password field for PASSWORD,
        // otherwise the key file text field (also for OPEN_SSH, where that field is hidden).
        if (focusPassField) {
          JTextField field = myAuthTypeCombo.getSelectedItem() == AuthType.PASSWORD ? myPasswordField : myPrivateKeyFileField.getTextField();
          IdeFocusManager.findInstanceByComponent(field).requestFocus(field, false);
        }
      }
    });
    myAuthTypeCombo.setRenderer(new ColoredListCellRenderer<AuthType>() {
      @Override
      protected void customizeCellRenderer(@NotNull JList<? extends AuthType> list, AuthType value, int index,
                                           boolean selected, boolean hasFocus) {
        SshUIUtil.append(this, value);
      }
    });

    myPasswordGroup = new PasswordGroup(
      AuthType.PASSWORD,
      myProvidedPasswordPanel,
      mySavedPasswordLabel,
      mySavePasswordCheckBox,
      myPasswordLabel,
      myPasswordField,
      myResetPasswordLabel,
      SshBundle.message("label.password.saved.permanently"),
      SshBundle.message("label.password.saved.until.ide.restart"),
      c -> c.isStorePassword() ? StringUtil.notNullize(c.getPassword()) : StringUtil.nullize(c.getPassword()),
      RemoteCredentials::isStorePassword,
      MutableRemoteCredentials::setPassword,
      MutableRemoteCredentials::setStorePassword
    );
    myPassphraseGroup = new PasswordGroup(
      AuthType.KEY_PAIR,
      myProvidedPassphrasePanel,
      mySavedPassphraseLabel,
      mySavePassphraseCheckbox,
      myPassphraseLabel,
      myPassphraseField,
      myResetPassphraseLabel,
      SshBundle.message("label.passphrase.saved.permanently"),
      SshBundle.message("label.passphrase.saved.until.ide.restart"),
      c -> c.isStorePassphrase() ? StringUtil.notNullize(c.getPassphrase()) : StringUtil.nullize(c.getPassphrase()),
      RemoteCredentials::isStorePassphrase,
      MutableRemoteCredentials::setPassphrase,
      MutableRemoteCredentials::setStorePassphrase
    );

    // Safe only now, because updateControlsForAuthType dereferences both password groups created
    // just above.
    updateControlsForAuthType();

    myField2Component = new HashMap<>();
    myField2Component.put("HOST", myHostField);
    myField2Component.put("PORT", myPortField);
    myField2Component.put("USERNAME", myUsernameField);
    myField2Component.put("PRIVATE_KEY_FILE", myPrivateKeyFileField);

    // 22 is the standard SSH port, used as the initial port text.
    myPortField.setText(Integer.toString(22));

    myLocalPortLabel.setVisible(showLocalPort);
    // Puts the placeholder message in as real text only to measure its preferred width, fixes that
    // size on both port fields, then clears the text; the message then serves only as the
    // empty-field hint.
    myLocalPortField.setText(SshBundle.message("ssh.editor.local.port.placeholder.dynamic"));
    final Dimension preferredSize = myLocalPortField.getPreferredSize();
    myLocalPortField.setPreferredSize(preferredSize);
    myPortField.setPreferredSize(preferredSize);
    myLocalPortField.setText("");
    myLocalPortField.getEmptyText().setText(SshBundle.message("ssh.editor.local.port.placeholder.dynamic"));
    myLocalPortField.setVisible(showLocalPort);

    myTestButton.setVisible(showTestButton);

    myHostField.getEmptyText().setText(SshBundle.message("empty.text.localhost"));

    // Fills the auth-type-dependent placeholders once at start-up, if an alarm exists.
    scheduleUpdateAlarm();
  }

  // called from form
  private void initConnectionConfigPatchForm() {
    // Must run before myMainPanel is filled, because createComponents adds
    // myConnectionConfigPatchPanel at grid row 10.
    myConnectionConfigPatchForm = new SshConnectionConfigPatchForm(this);
    myConnectionConfigPatchPanel = myConnectionConfigPatchForm.getPanel();
  }

  private void scheduleUpdateAlarm() {
    if (myUpdateAlarm != null) {
      myUpdateAlarm.cancelAndRequest();
    }
  }

  public void setContainer(RemoteSdkEditorContainer container) {
    myContainer = container;
  }

  /**
   * Does nothing when the key path is empty, so the passphrase controls keep their state. The
   * check runs with a 500 timeout; a timeout counts as "no passphrase needed". When a passphrase
   * is needed and the field was disabled, it is cleared and enabled; if it was already enabled,
   * the typed text is kept. Otherwise the passphrase and its save flag are cleared and both
   * controls disabled.
   */
  protected void updateNeedsPassphrase() {
    final String privateKeyFile = getKeyFileText();
    if (StringUtil.isNotEmpty(privateKeyFile)) {
      boolean needPassphrase;
      try {
        needPassphrase = SshCredentialsVerifier.runWithTimeout(500, () -> Ssh.isPassphraseMayBeRequired(privateKeyFile, SshBackendLibrary.get()));
      }
      catch (TimeoutException e) {
        needPassphrase = false;
      }
      if (needPassphrase) {
        if (!myPassphraseField.isEnabled()) {
          myPassphraseField.setText(null);
          myPassphraseField.setEnabled(true);
          mySavePassphraseCheckbox.setEnabled(true);
        }
      }
      else {
        myPassphraseField.setText(null);
        myPassphraseField.setEnabled(false);
        mySavePassphraseCheckbox.setSelected(false);
        mySavePassphraseCheckbox.setEnabled(false);
      }
    }
  }

  /**
   * Called from the combo listener, setAuthType and the constructor. Each group first shows or
   * hides its own controls for the selected item; then the key-file row and the OpenSSH-config
   * checkbox are set up per auth type.
   */
  private void updateControlsForAuthType() {
    final Object item = myAuthTypeCombo.getSelectedItem();

    myPasswordGroup.updateForAuthType(item);
    myPassphraseGroup.updateForAuthType(item);
    if (item == AuthType.PASSWORD) {
      myParseConfigCheckBox.setEnabled(true);
      myPrivateKeyFileLabel.setVisible(false);
      myPrivateKeyFileField.setText("");
      // Gives the password label the key-file label's width while the key row is hidden, so the
      // field column does not shift when switching between PASSWORD and KEY_PAIR.
      int width = myPrivateKeyFileLabel.getPreferredSize().width;
      myPasswordLabel.setMinimumSize(new Dimension(width, myPasswordLabel.getMinimumSize().height));
      myPrivateKeyFileField.setVisible(false);
    }
    else if (item == AuthType.KEY_PAIR) {
      myParseConfigCheckBox.setEnabled(true);
      myPrivateKeyFileLabel.setVisible(true);
      myPrivateKeyFileField.setVisible(true);
    }
    else {
      // OPEN_SSH always reads the OpenSSH config, so the checkbox is forced on and locked.
      myParseConfigCheckBox.setEnabled(false);
      myParseConfigCheckBox.setSelected(true);
      myPrivateKeyFileLabel.setVisible(false);
      myPrivateKeyFileField.setText("");
      myPrivateKeyFileField.setVisible(false);
    }
    if (myContainer != null) {
      myContainer.updateSize();
    }
    // Placeholders depend on the auth type (for example the default key path for KEY_PAIR), so
    // they are refreshed after each switch.
    scheduleUpdateAlarm();
  }

  public @NotNull JComponent getPreferredFocusedComponent() {
    return myHostField;
  }

  /**
   * Calls updateControlsForAuthType directly as well as through the combo listener, so the
   * controls are updated even if setSelectedItem fires no event, for example when the item is
   * already selected.
   */
  private void setAuthType(@NotNull AuthType authType) {
    myAuthTypeCombo.setSelectedItem(authType);
    updateControlsForAuthType();
  }

  @Override
  public void resetEditorFrom(@NotNull T credentials) {
    resetEditor(credentials);
  }

  @SuppressWarnings("WeakerAccess")
  public void resetEditor(RemoteCredentials remoteCredentials) {
    myHostField.setText(remoteCredentials.getHost());
    myPortField.setText(remoteCredentials.getLiteralPort());
    myUsernameField.setText(remoteCredentials.getUserName());

    // The auth type is applied before the key path, because updateControlsForAuthType clears the
    // key field for PASSWORD and OPEN_SSH and would wipe a path set earlier. Setting the path also
    // triggers updateNeedsPassphrase via the document listener.
    setAuthType(remoteCredentials.getAuthType());

    myPrivateKeyFileField.setText(remoteCredentials.getPrivateKeyFile());
    // Each group recomputes its initial secret, clears its reset flag and replaces the visibility
    // that setAuthType chose from the previously loaded state.
    myPasswordGroup.resetFromCredentials(remoteCredentials);
    myPassphraseGroup.resetFromCredentials(remoteCredentials);
    myParseConfigCheckBox.setSelected(remoteCredentials.shouldUseOpenSshConfig());
    myConnectionConfigPatchForm.reset(remoteCredentials.getConnectionConfigPatch());
  }

  @Override
  public void applyEditorTo(@NotNull T credentials) {
    credentials.setHost(gerHostText());
    credentials.setLiteralPort(getPortText());
    credentials.setOpenSshConfigUsageForced(myParseConfigCheckBox.isSelected());
    String userName = getUsernameText();
    if (userName != null) {
      userName = userName.trim();
    }
    credentials.setUserName(userName);

    Object item = myAuthTypeCombo.getSelectedItem();
    // Each group writes its secret and store flag only when the selected item is its own auth
    // type; otherwise it writes null and false. So at most one of password and passphrase
    // survives.
    myPasswordGroup.applyToCredentials(credentials, item);
    myPassphraseGroup.applyToCredentials(credentials, item);
    if (item == AuthType.KEY_PAIR) {
      credentials.setAuthType(AuthType.KEY_PAIR);
      credentials.setPrivateKeyFile(getKeyFileText());
    }
    else if (item == AuthType.OPEN_SSH) {
      credentials.setAuthType(AuthType.OPEN_SSH);
      // Only KEY_PAIR keeps a private key path; the other types store null.
      credentials.setPrivateKeyFile(null);
    }
    else {
      credentials.setAuthType(AuthType.PASSWORD);
      credentials.setPrivateKeyFile(null);
    }

    credentials.setConnectionConfigPatch(myConnectionConfigPatchForm.applyAndGet());
  }

  /**
   * Compares state of the editor with specified configuration.
   *
   * @param remoteCredentials to compare
   * @return true if editor state differs with credentials, false otherwise
   */
  public boolean isModified(@NotNull T remoteCredentials) {
    if (!isSameText(remoteCredentials.getHost(), gerHostText())) return true;
    if (!isSameText(remoteCredentials.getLiteralPort(), getPortText())) return true;
    if (!isSameText(remoteCredentials.getUserName(), getUsernameText())) return true;
    if (remoteCredentials.shouldUseOpenSshConfig() != myParseConfigCheckBox.isSelected()) return true;

    AuthType type = remoteCredentials.getAuthType();
    if (type != myAuthTypeCombo.getSelectedItem()) return true;

    if (myPasswordGroup.isModified(type, remoteCredentials)) {
      return true;
    }
    if (myPassphraseGroup.isModified(type, remoteCredentials)) {
      return true;
    }
    if (type == AuthType.KEY_PAIR) {
      if (!isSameText(remoteCredentials.getPrivateKeyFile(), getKeyFileText())) return true;
    }
    return myConnectionConfigPatchForm.isModified(remoteCredentials.getConnectionConfigPatch());
  }

  /**
   * Treats null and "" alike. For example, (null, "") gives true, and ("a", "a ") gives false;
   * trimming happens in getFieldText, not here.
   */
  private static boolean isSameText(@Nullable String value1, @Nullable String value2) {
    return StringUtil.equals(StringUtil.nullize(value1), StringUtil.nullize(value2));
  }

  @Override
  @NotNull
  public JPanel createEditor() {
    return myMainPanel;
  }

  public void setEnabled(boolean enabled) {
    UIUtil.setEnabled(myMainPanel, enabled, true);
  }

  @Nullable
  public ValidationInfo validateConnectionConfigPatch() {
    return myConnectionConfigPatchForm.getValidationInfo();
  }

  @Nullable
  public ValidationInfo createValidationInfo(@NotNull Pair<@Nls String, String> errorMessageAndField) {
    String errorField = errorMessageAndField.second;
    JComponent componentToFocus = errorField == null ? null : myField2Component.get(errorField);
    return new ValidationInfo(errorMessageAndField.first, componentToFocus);
  }

  @Override
  public @Nullable JComponent getAnchor() {
    return myAnchor;
  }

  @Override
  public void setAnchor(@Nullable JComponent anchor) {
    myAnchor = anchor;
    myHostLabel.setAnchor(anchor);
  }

  /**
   * Returns the trimmed text or, when the field is empty, the placeholder.
   */
  @Nullable public String gerHostText() {
    return getFieldText(myHostField);
  }

  @Nullable public String getPortText() {
    return getFieldText(myPortField);
  }

  /**
   * The dynamic-port placeholder maps to null, both when it is the empty-field hint and when it
   * was typed literally. Any other text, including a port found from LocalForward, is returned as
   * is.
   */
  @Nullable public String getLocalPortText() {
    String value = getFieldText(myLocalPortField);
    if (SshBundle.message("ssh.editor.local.port.placeholder.dynamic").equals(value)) {
      value = null;
    }
    return value;
  }

  @Nullable public String getUsernameText() {
    return getFieldText(myUsernameField);
  }

  @Nullable public String getKeyFileText() {
    return getFieldText((JBTextField)myPrivateKeyFileField.getTextField());
  }

  /**
   * Returns the trimmed text when the field is non-empty. Otherwise it returns the placeholder, so
   * an empty field reads as its hint. For example, "  host " gives "host", and an empty port field
   * under PASSWORD gives "22".
   */
  @NotNull
  private static String getFieldText(JBTextField field) {
    String text = field.getText();
    if (!StringUtil.isEmpty(text)) {
      return text.trim();
    }
    return field.getEmptyText().getText();
  }

  private void updateEmptyTexts() {
    updateEmptyTextsForAuthType();
  }

  /**
   * A non-AuthType selection (for example null) clears the port, local port and user hints and
   * leaves the key path hint unchanged.
   */
  private void updateEmptyTextsForAuthType() {
    Object item = myAuthTypeCombo.getSelectedItem();
    if (!(item instanceof AuthType)) {
      myPortField.getEmptyText().clear();
      myLocalPortField.getEmptyText().clear();
      myUsernameField.getEmptyText().clear();
      return;
    }

    switch ((AuthType)item) {
      case KEY_PAIR:
        // KEY_PAIR shows the default key path as a hint and then falls through to PASSWORD, so
        // both get the same port, local port and user hints.
        String defValue = FileUtil.normalize(SystemProperties.getUserHome() + "//.ssh/id_rsa");
        ((JBTextField)myPrivateKeyFileField.getTextField()).getEmptyText().setText(defValue);
      case PASSWORD:
        myPortField.getEmptyText().setText(String.valueOf(22));
        myLocalPortField.getEmptyText().setText(SshBundle.message("ssh.editor.local.port.placeholder.dynamic"));
        myUsernameField.getEmptyText().clear();
        break;
      case OPEN_SSH:
        OpenSSHClientConfig config = OpenSSHConfigService.getInstance().getConfig();
        // Without an OpenSSH config the previous hints are left unchanged.
        if (config == null) return;

        // Looks up the host exactly as typed, trimmed, and not the placeholder. So an empty host
        // is looked up as "".
        ConfigRepository.Config sshConfig = config.getConfig(myHostField.getText().trim());
        int port = sshConfig.getPort();
        // A port of -1 means the config sets none, and the hint is cleared instead of showing
        // "-1".
        myPortField.getEmptyText().setText(port == -1 ? "" : String.valueOf(port));
        String user = sshConfig.getUser();
        myUsernameField.getEmptyText().setText(user == null ? "" : user);
        String localPort = findLocalForwardPort(sshConfig);
        localPort = localPort != null ? localPort : SshBundle.message("ssh.editor.local.port.placeholder.dynamic");
        myLocalPortField.getEmptyText().setText(localPort);
        break;
      default:
    }
  }

  /**
   * Finds a LocalForward entry whose target matches the produced host and port, and returns its
   * first space-separated token, the local side. For example, with ("db", "5432") the suffix is "
   * db:5432", the entry "15432 db:5432" matches, the first space is at index 5 and "15432" is
   * returned. A null producer or pair, no entries, no match or no space gives null.
   */
  private @Nullable @NlsSafe String findLocalForwardPort(ConfigRepository.Config config) {
    if (myActualHostPortProducer == null) return null;

    Pair<String, String> hostAndPort = myActualHostPortProducer.produce();
    String substring = hostAndPort != null ? " " + hostAndPort.first + ":" + hostAndPort.second : null;
    String[] localForward = substring != null ? config.getValues("LocalForward") : null;
    String value = localForward != null ? ContainerUtil.find(localForward, line -> line.endsWith(substring)) : null;
    int index = value != null ? value.indexOf(' ') : -1;
    return index == -1 ? null : value.substring(0, index);
  }

  /**
   * Builds a 12-row, 4-column grid. Row 0 holds host and port, row 1 user and local port, then
   * auth type, password, the saved-password panel, key file, passphrase, the saved-passphrase
   * panel, the OpenSSH checkbox, the test button, the config patch panel and a vertical spacer.
   */
  private void createComponents() {
    initConnectionConfigPatchForm();
    myMainPanel = new JPanel();
    myMainPanel.setLayout(new GridLayoutManager(12, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myHostLabel = new JBLabel();
    this.$$$loadLabelText$$$(myHostLabel, DynamicBundle.getBundle("messages/SshBundle", SshCredentialsEditorBase.class).getString("ssh.editor.host.label"));
    myMainPanel.add(myHostLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
    final JLabel label1 = new JBLabel();
    this.$$$loadLabelText$$$(label1, DynamicBundle.getBundle("messages/SshBundle", SshCredentialsEditorBase.class).getString("ssh.editor.username.label"));
    myMainPanel.add(label1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
    final JLabel label2 = new JBLabel();
    this.$$$loadLabelText$$$(label2, DynamicBundle.getBundle("messages/SshBundle", SshCredentialsEditorBase.class).getString("ssh.editor.authentication.type.label"));
    myMainPanel.add(label2, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
    myAuthTypeCombo = new JComboBox();
    myMainPanel.add(myAuthTypeCombo, new GridConstraints(2, 1, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 2, 0, null, null, null));
    myPrivateKeyFileLabel = new JBLabel();
    this.$$$loadLabelText$$$(myPrivateKeyFileLabel, DynamicBundle.getBundle("messages/SshBundle", SshCredentialsEditorBase.class).getString("ssh.editor.private.key.file.label"));
    myMainPanel.add(myPrivateKeyFileLabel, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
    myPrivateKeyFileField = new TextFieldWithBrowseButton();
    myMainPanel.add(myPrivateKeyFileField, new GridConstraints(5, 1, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 0, null, null, null));
    myUsernameField = new JBTextField();
    myMainPanel.add(myUsernameField, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 0, null, null, null));
    final Spacer spacer1 = new Spacer();
    myMainPanel.add(spacer1, new GridConstraints(11, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, 6, null, null, null));
    myHostField = new JBTextField();
    myMainPanel.add(myHostField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, 7, 0, null, null, null));
    myTestButton = new JButton();
    this.$$$loadButtonText$$$(myTestButton, DynamicBundle.getBundle("messages/SshBundle", SshCredentialsEditorBase.class).getString("ssh.editor.test.connection.button"));
    myMainPanel.add(myTestButton, new GridConstraints(9, 1, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
    final JLabel label3 = new JLabel();
    this.$$$loadLabelText$$$(label3, DynamicBundle.getBundle("messages/SshBundle", SshCredentialsEditorBase.class).getString("ssh.editor.port.label"));
    myMainPanel.add(label3, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 0, 0, null, null, null));
    myPortField = new JBTextField();
    myPortField.setText("");
    myMainPanel.add(myPortField, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
    myLocalPortField = new JBTextField();
    myLocalPortField.setText("");
    myMainPanel.add(myLocalPortField, new GridConstraints(1, 3, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
    myLocalPortLabel = new JLabel();
    this.$$$loadLabelText$$$(myLocalPortLabel, DynamicBundle.getBundle("messages/SshBundle", SshCredentialsEditorBase.class).getString("ssh.editor.local.port.label"));
    myMainPanel.add(myLocalPortLabel, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 0, 0, null, null, null));
    myMainPanel.add(myConnectionConfigPatchPanel, new GridConstraints(10, 0, 1, 4, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    myParseConfigCheckBox = new JCheckBox();
    myParseConfigCheckBox.setSelected(true);
    this.$$$loadButtonText$$$(myParseConfigCheckBox, DynamicBundle.getBundle("messages/SshBundle", SshCredentialsEditorBase.class).getString("ssh.editor.parse.openssh.config.file"));
    myMainPanel.add(myParseConfigCheckBox, new GridConstraints(8, 1, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
    myProvidedPasswordPanel = new JPanel();
    // Holds the "password is stored" label, the reset link and a spacer; PasswordGroup shows this
    // panel in place of the password field when a secret is already provided.
    myProvidedPasswordPanel.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myMainPanel.add(myProvidedPasswordPanel, new GridConstraints(4, 1, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    mySavedPasswordLabel = new JBLabel();
    mySavedPasswordLabel.setText("---");
    myProvidedPasswordPanel.add(mySavedPasswordLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 1));
    myResetPasswordLabel = new HyperlinkLabel();
    myProvidedPasswordPanel.add(myResetPasswordLabel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    final Spacer spacer2 = new Spacer();
    myProvidedPasswordPanel.add(spacer2, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, 1, null, null, null));
    myProvidedPassphrasePanel = new JPanel();
    myProvidedPassphrasePanel.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myMainPanel.add(myProvidedPassphrasePanel, new GridConstraints(7, 1, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    mySavedPassphraseLabel = new JBLabel();
    mySavedPassphraseLabel.setText("----");
    myProvidedPassphrasePanel.add(mySavedPassphraseLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 1));
    final Spacer spacer3 = new Spacer();
    myProvidedPassphrasePanel.add(spacer3, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, 1, null, null, null));
    myResetPassphraseLabel = new HyperlinkLabel();
    myResetPassphraseLabel.setText("");
    myProvidedPassphrasePanel.add(myResetPassphraseLabel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    myPasswordLabel = new JBLabel();
    this.$$$loadLabelText$$$(myPasswordLabel, DynamicBundle.getBundle("messages/SshBundle", SshCredentialsEditorBase.class).getString("ssh.editor.password.label"));
    myMainPanel.add(myPasswordLabel, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
    myPasswordField = new JPasswordField();
    myMainPanel.add(myPasswordField, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 0, null, null, null));
    mySavePasswordCheckBox = new JBCheckBox();
    this.$$$loadButtonText$$$(mySavePasswordCheckBox, DynamicBundle.getBundle("messages/SshBundle", SshCredentialsEditorBase.class).getString("ssh.editor.save.password.combobox"));
    myMainPanel.add(mySavePasswordCheckBox, new GridConstraints(3, 2, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
    myPassphraseLabel = new JBLabel();
    this.$$$loadLabelText$$$(myPassphraseLabel, DynamicBundle.getBundle("messages/SshBundle", SshCredentialsEditorBase.class).getString("ssh.editor.passphrase.label"));
    myMainPanel.add(myPassphraseLabel, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
    myPassphraseField = new JPasswordField();
    myPassphraseField.setText("");
    myMainPanel.add(myPassphraseField, new GridConstraints(6, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 0, null, null, null));
    mySavePassphraseCheckbox = new JCheckBox();
    this.$$$loadButtonText$$$(mySavePassphraseCheckbox, DynamicBundle.getBundle("messages/SshBundle", SshCredentialsEditorBase.class).getString("ssh.editor.save.passphrase.label"));
    myMainPanel.add(mySavePassphraseCheckbox, new GridConstraints(6, 2, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
    // Links each label to its field for accessibility and mnemonics; the key-file label is later
    // re-linked by the constructor to the inner text field.
    myHostLabel.setLabelFor(myHostField);
    label1.setLabelFor(myUsernameField);
    label2.setLabelFor(myAuthTypeCombo);
    myPrivateKeyFileLabel.setLabelFor(myPrivateKeyFileField);
    label3.setLabelFor(myPortField);
    myLocalPortLabel.setLabelFor(myLocalPortField);
    myPasswordLabel.setLabelFor(myPasswordField);
    myPassphraseLabel.setLabelFor(myPassphraseField);
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }

  /**
   * @noinspection ALL
   */
  private void $$$loadLabelText$$$(JLabel component, String text) {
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

  /**
   * @noinspection ALL
   */
  private void $$$loadButtonText$$$(AbstractButton component, String text) {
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
      component.setMnemonic(mnemonic);
      component.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

  /**
   * Manages one secret (password or passphrase) for one auth type. It shows either the entry field
   * or a "secret is stored" panel with a reset link, remembers the secret loaded by
   * resetFromCredentials, and decides what applyToCredentials writes back. State:
   * myInitialPassword/myInitialSavePassword from the last load of matching credentials, and
   * myPasswordReset set by the reset link.
   */
  private static class PasswordGroup {
    /**
     * False when PasswordSafe is memory-only; the save checkbox then stays hidden, and
     * shouldSavePassword always returns false.
     */
    private final boolean myShowSaveCheckboxes;
    private final AuthType myAuthType;
    private final JPanel myProvidedPasswordPanel;
    private final JBLabel myProvidedPasswordLabel;
    private final JLabel myPasswordFieldLabel;
    private final JPasswordField myPasswordField;
    private final JCheckBox mySavePasswordCheckBox;
    private final @NlsContexts.Label String mySavedPasswordMessage;
    private final @NlsContexts.Label String myUnsavedPasswordMessage;
    private final Function<RemoteCredentials, String> myPasswordProvider;
    private final Function<RemoteCredentials, Boolean> mySavedProvider;
    private final BiConsumer<MutableRemoteCredentials, String> myPasswordSetter;
    private final BiConsumer<MutableRemoteCredentials, Boolean> mySavedSetter;
    private boolean myPasswordReset = false;
    private String myInitialPassword = null;
    private boolean myInitialSavePassword = false;

    private PasswordGroup(AuthType authType,
                          JPanel providedPasswordPanel,
                          JBLabel providedPasswordLabel,
                          JCheckBox savePasswordCheckBox,
                          JLabel passwordFieldLabel,
                          JPasswordField passwordField,
                          HyperlinkLabel resetPasswordLabel,
                          @NlsContexts.Label String savedPasswordMessage,
                          @NlsContexts.Label String unsavedPasswordMessage,
                          Function<RemoteCredentials, String> passwordProvider,
                          Function<RemoteCredentials, Boolean> savedProvider,
                          BiConsumer<MutableRemoteCredentials, String> passwordSetter,
                          BiConsumer<MutableRemoteCredentials, Boolean> savedSetter) {
      myShowSaveCheckboxes = !PasswordSafe.getInstance().isMemoryOnly();
      myAuthType = authType;
      myProvidedPasswordPanel = providedPasswordPanel;
      myProvidedPasswordLabel = providedPasswordLabel;
      mySavePasswordCheckBox = savePasswordCheckBox;
      myPasswordFieldLabel = passwordFieldLabel;
      myPasswordField = passwordField;
      mySavedPasswordMessage = savedPasswordMessage;
      myUnsavedPasswordMessage = unsavedPasswordMessage;
      myPasswordProvider = passwordProvider;
      mySavedProvider = savedProvider;
      myPasswordSetter = passwordSetter;
      mySavedSetter = savedSetter;

      resetPasswordLabel.setHyperlinkText(SshBundle.message("link.label.reset"));
      // Reset discards the stored secret from the view: it sets the reset flag, hides the stored
      // panel, clears the field, restores the checkbox to the loaded store flag and shows the
      // entry controls. Credentials change only on apply.
      resetPasswordLabel.addHyperlinkListener(new HyperlinkListener() {
        @Override
        public void hyperlinkUpdate(HyperlinkEvent e) {
          myPasswordReset = true;
          myProvidedPasswordPanel.setVisible(false);
          myPasswordField.setText(null);
          mySavePasswordCheckBox.setSelected(myInitialSavePassword);
          setControlsVisible(true);
        }
      });

      mySavePasswordCheckBox.setVisible(myShowSaveCheckboxes);
    }

    private void setControlsVisible(boolean visible) {
      myPasswordFieldLabel.setVisible(visible);
      myPasswordField.setVisible(visible);
      // The save checkbox appears only when the entry controls are visible and the password store
      // is persistent.
      mySavePasswordCheckBox.setVisible(visible && myShowSaveCheckboxes);
    }

    /**
     * For its own auth type, entry controls are shown if the user reset the secret or none was
     * loaded; otherwise the stored panel is shown. For any other type, everything is hidden and
     * the field and checkbox are cleared, so a later apply cannot pick them up.
     */
    private void updateForAuthType(Object authType) {
      if (authType == myAuthType) {
        boolean visible = myPasswordReset || !isPasswordProvided(myInitialPassword, myInitialSavePassword);
        setControlsVisible(visible);
        myProvidedPasswordPanel.setVisible(!visible);
      }
      else {
        setControlsVisible(false);
        myProvidedPasswordPanel.setVisible(false);

        myPasswordField.setText(null);
        mySavePasswordCheckBox.setSelected(false);
      }
    }

    /**
     * Clears the reset flag first. For credentials of another auth type it hides everything and
     * returns, leaving the initial values as they were. Otherwise it records the secret and store
     * flag and shows either the stored panel or an empty entry field.
     */
    private void resetFromCredentials(RemoteCredentials credentials) {
      myPasswordReset = false;
      if (!(credentials.getAuthType() == myAuthType)) {
        myProvidedPasswordPanel.setVisible(false);
        setControlsVisible(false);
        return;
      }

      myInitialPassword = myPasswordProvider.apply(credentials);
      myInitialSavePassword = mySavedProvider.apply(credentials);

      if (isPasswordProvided(myInitialPassword, myInitialSavePassword)) {
        setControlsVisible(false);
        // The "saved permanently" message needs both the store flag and a persistent password
        // store; otherwise the "until restart" message is shown.
        myProvidedPasswordLabel.setText(myInitialSavePassword && myShowSaveCheckboxes ? mySavedPasswordMessage : myUnsavedPasswordMessage);
        myProvidedPasswordPanel.setVisible(true);
      }
      else {
        myProvidedPasswordPanel.setVisible(false);

        myPasswordField.setText(null);
        mySavePasswordCheckBox.setSelected(false);
        setControlsVisible(true);
      }
    }

    /**
     * A secret counts as provided when it is marked stored, even if empty, or when it is
     * non-empty. For example, (null, true) gives true and ("", false) gives false.
     */
    private static boolean isPasswordProvided(String password, boolean savePassword) {
      return savePassword || !StringUtil.isEmpty(password);
    }

    private void applyToCredentials(MutableRemoteCredentials credentials, Object authType) {
      if (authType != myAuthType) {
        myPasswordSetter.accept(credentials, null);
        mySavedSetter.accept(credentials, false);
      }
      else {
        myPasswordSetter.accept(credentials, getPasswordValue());
        mySavedSetter.accept(credentials, shouldSavePassword());
      }
    }

    /**
     * While a loaded secret is in effect and not reset, the loaded value is returned untouched.
     * Otherwise the typed text is used, and empty input becomes null unless the save checkbox is
     * selected, in which case "" is kept.
     */
    private String getPasswordValue() {
      if (isPasswordProvided(myInitialPassword, myInitialSavePassword) && !myPasswordReset) {
        return myInitialPassword;
      }
      String password = new String(myPasswordField.getPassword());
      return mySavePasswordCheckBox.isSelected() ? password : StringUtil.nullize(password);
    }

    /**
     * Mirrors getPasswordValue: the loaded store flag applies unless reset, otherwise the checkbox
     * decides. Both require a persistent password store.
     */
    private boolean shouldSavePassword() {
      if (isPasswordProvided(myInitialPassword, myInitialSavePassword) && !myPasswordReset) {
        return myShowSaveCheckboxes && myInitialSavePassword;
      }
      return myShowSaveCheckboxes && mySavePasswordCheckBox.isSelected();
    }

    /**
     * Only the group matching the stored auth type can report a change. If the credentials hold no
     * secret, a change means the save box is set or non-empty text was typed. If they hold one,
     * only the reset link counts, even if the user then typed the same secret again.
     */
    public boolean isModified(final AuthType type, RemoteCredentials remoteCredentials) {
      if (type != myAuthType) return false;

      if (!isPasswordProvided(myPasswordProvider.apply(remoteCredentials), mySavedProvider.apply(remoteCredentials))) {
        if (myShowSaveCheckboxes && shouldSavePassword()) return true;

        String passwordValue = getPasswordValue();
        return passwordValue != null && !passwordValue.isEmpty();
      }
      else if (myPasswordReset) {
        return true;
      }
      return false;
    }
  }
}
