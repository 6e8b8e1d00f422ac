/*
 * Builds and drives the Swing form that edits one deployment server's settings. It lays out the
 * widgets and shows only those that fit the selected access type. It copies values between the
 * edited SettingsDeployable and the widgets through reset, applyTo and isModified. getCurrentState
 * clones the item and overlays the form contents, and validation, connection tests and change
 * listeners all work on that clone. While myMuted is set during programmatic updates, change
 * events and host-to-URL syncing are suppressed. disposeUIResources releases the password-safe
 * subscription and the SSH combo, which are both tied to myDisposable.
 */
package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.DynamicBundle;
import com.intellij.application.Topics;
import com.intellij.credentialStore.Credentials;
import com.intellij.credentialStore.OneTimeString;
import com.intellij.credentialStore.PasswordSafeSettings;
import com.intellij.credentialStore.PasswordSafeSettingsListener;
import com.intellij.credentialStore.ProviderType;
import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.DataManager;
import com.intellij.ide.passwordSafe.PasswordSafe;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.ui.ex.MultiLineLabel;
import com.intellij.openapi.ui.panel.ComponentPanelBuilder;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.remote.AuthType;
import com.intellij.remote.PresentableId;
import com.intellij.ssh.Ssh;
import com.intellij.ssh.config.unified.SshCredentialsVerifier;
import com.intellij.ssh.interaction.ConnectionOwnerFactory;
import com.intellij.ssh.ui.unified.SshConfigComboBox;
import com.intellij.ssh.ui.unified.SshConfigConfigurable;
import com.intellij.ssh.ui.unified.SshConfigVisibility;
import com.intellij.ssh.ui.unified.SshUiData;
import com.intellij.ui.CollectionComboBoxModel;
import com.intellij.ui.ContextHelpLabel;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.EnumComboBoxModel;
import com.intellij.ui.HideableTitledPanel;
import com.intellij.ui.HoverHyperlinkLabel;
import com.intellij.ui.LayeredIcon;
import com.intellij.ui.SimpleListCellRenderer;
import com.intellij.ui.UserActivityListener;
import com.intellij.ui.UserActivityWatcher;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.ArrayUtil;
import com.intellij.util.EventDispatcher;
import com.intellij.util.UriUtil;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.plugins.webDeployment.PublishUtils;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.AccessType;
import com.jetbrains.plugins.webDeployment.config.AdvancedOptionsConfig;
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.connections.SftpUtil;
import com.jetbrains.plugins.webDeployment.statistic.ServerSettingsUsageTriggerCollector;
import com.jetbrains.plugins.webDeployment.ui.auth.AuthHelper;
import com.jetbrains.plugins.webDeployment.ui.config.SettingsDeployable;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.SystemColor;
import java.io.File;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.concurrent.TimeoutException;

import javax.swing.AbstractButton;
import javax.swing.ComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebServerConfigForm {
  private final static Logger LOG = Logger.getInstance(WebServerConfigForm.class);
  @NonNls private static final String LOCALHOST_URL = "http://localhost";

  private JPanel myContentPane;
  private JTextField myHostField;
  private JTextField myPortField;
  private JTextField myUsernameField;
  private JPasswordField myPasswordField;
  private JCheckBox mySavePasswordCheckBox;
  private MultiLineLabel myMessageLabel;
  private JButton myTestConnectionButton;
  private JCheckBox myAnonymousCheckBox;
  @NonNls private TextFieldWithBrowseButton myUrlField;

  private JLabel myPasswordLabel;
  private JComboBox<AccessType> myAccessTypeCombo;
  private JLabel myHostLabel;
  private JLabel myRootFolderLabel;
  private TextFieldWithBrowseButton.NoPathCompletion myRootFolderField;
  private JLabel myRootFolderInfoLabel;
  private JButton myAutodetectButton;
  private TextFieldWithBrowseButton myMountedFolderField;
  private JLabel myMountedFolderLabel;
  private JLabel myPortLabel;
  private JLabel myUsernameLabel;
  private JLabel myAccessTypeLabel;
  private HoverHyperlinkLabel myFixLink;
  private JLabel myAccessTypeDescriptionLabel;
  private JBCheckBox myProjectLevelCheckBox;
  private JPanel myUploadPanel;
  private AdvancedOptionsForm myAdvancedOptionsForm;
  private HideableTitledPanel myAdvancedSettingsPanel;
  private JPanel mySftpsSpacer;
  private JLabel mySshConfigLabel;
  private SshConfigComboBox mySshConfigComboBox;
  private JPanel mySshPanel;

  /**
   * Set when a time-limited slow validation throws TimeoutException during a routine update. While
   * it is true, updateWarning(false) returns at once, so typing does not rerun the slow check. It
   * is cleared by reset, by a slow validation that completes, and by choosing a mounted folder.
   */
  private boolean mySlowValidationTimedOut;

  /**
   * Optional label and link supplied by an enclosing container. When set, they replace the
   * built-in message label and fix link, as chosen by getMessageLabel and getFixLink.
   */
  private JLabel myNewMessageLabel;
  private HoverHyperlinkLabel myNewFixLink;

  /**
   * The settings being edited: reset reads from it, apply writes to it, and getCurrentState clones
   * it so probing never touches it directly.
   */
  private SettingsDeployable myItem;
  @Nullable private final Project myProject;
  /**
   * Receives the effective state computed by updateUi each time fireChanged runs unmuted.
   */
  private final EventDispatcher<Listener> myEventDispatcher = EventDispatcher.create(Listener.class);

  /**
   * Fired only from the combo listener, and only when the selection differs from
   * myPreviousAccessType.
   */
  private final EventDispatcher<AccessTypeChangeListener> myAccessTypeEventDispatcher = EventDispatcher.create(AccessTypeChangeListener.class);
  /**
   * The type last handled by the combo listener; updateOnAccessTypeChange reads it to tell whether
   * the root folder still holds the old type's default.
   */
  private AccessType myPreviousAccessType;
  /**
   * When set, updateWarning blocks if the mounted folder is this path or one of its ancestors.
   */
  private String myForbiddenChildPath;
  private String myPreviousHostValue;
  /**
   * A blocking warning takes precedence over the non-blocking one in getCurrentWarning; both are
   * recomputed from null on each non-skipped updateWarning.
   */
  private String myBlockingWarning;
  private String myNonBlockingWarning;
  /**
   * True while code, not the user, writes to fields; it stops fireChanged and the host-to-URL sync
   * from reacting.
   */
  private boolean myMuted;

  /**
   * Parent for the SSH config combo and the password-safe subscription, so both end with
   * disposeUIResources.
   */
  private final Disposable myDisposable = Disposer.newDisposable(getClass().getName());

  /**
   * The assertion requires a project whenever the item is project-level. setupUI must run first
   * because every listener below is attached to widgets it creates.
   */
  public WebServerConfigForm(SettingsDeployable item, @Nullable Project project) {
    LOG.assertTrue(project != null || item == null || !item.isProjectLevel(), "Project-level server needs project");
    myItem = item;
    myProject = project;
    setupUI();
    mySshConfigLabel.setLabelFor(mySshConfigComboBox);
    // An SSH config change only refreshes warnings and button enablement; it does not notify
    // myEventDispatcher listeners.
    mySshConfigComboBox.setDataListener(() -> updateUi());
    myMessageLabel.setIcon(UIUtil.getBalloonWarningIcon());

    // The checkbox is hidden for the default project and for grouped items, and applyTo writes the
    // flag only while it is visible.
    myProjectLevelCheckBox.setVisible(project != null && !project.isDefault() && !myItem.isInGroup());

    //noinspection unchecked
    updateAccessTypes();
    // Comparing with myPreviousAccessType keeps a re-selection of the same type from resetting
    // port and root folder. updateOnAccessTypeChange must run before the field is updated, so it
    // can still see the old type's default root folder.
    myAccessTypeCombo.addActionListener(e -> {
      AccessType newAccessType = getSelectedAccessType();
      if (newAccessType == myPreviousAccessType) {
        // unchanged
        return;
      }
      // access type changed
      updateOnAccessTypeChange();
      myPreviousAccessType = newAccessType;
      
      myAccessTypeEventDispatcher.getMulticaster().changed();
    });
    myAccessTypeCombo.setRenderer(SimpleListCellRenderer.create((label, value, index) -> {
      final AccessType accessType = value;
      if (accessType != null) {
        label.setText(accessType.getTitle());
        label.setIcon(accessType.getIcon());
      }
    }));

    myAnonymousCheckBox.addActionListener(e -> updateOnAnonymousChange());

    // Any user edit anywhere in the content pane reaches fireChanged, which ignores edits made
    // while muted.
    final UserActivityWatcher watcher = new UserActivityWatcher();
    watcher.register(myContentPane);
    watcher.addUserActivityListener(new UserActivityListener() {
      @Override
      public void stateChanged() {
        WebServerConfigForm.this.fireChanged();
      }
    });

    // The dialog title names the access type of the state currently in the form, not the stored
    // one.
    myTestConnectionButton.addActionListener(e -> {
      String title = WDBundle.message("test.connection", getCurrentState().getAccessType().getTitle());
      testConnection(title, false, project);
    });
    myRootFolderLabel.setLabelFor(myRootFolderField.getTextField());
    // Browsing needs credentials first; ensureAuthSpecified may prompt for them and the action is
    // dropped if it returns false. The remote browser is opened on the form's state with the
    // ForceRoot origin, starting at the typed path.
    myRootFolderField.addActionListener(e -> {
      SettingsDeployable server = getCurrentState();
      if (!AuthHelper.ensureAuthSpecified(project, server, false, ConnectionOwnerFactory.createConnectionOwner(myContentPane))) {
        return;
      }

      String title = WDBundle.message("choose.root.path", server.getName(), server.getHost());
      WebServerConfig.RemotePath initialPath = new WebServerConfig.RemotePath(myRootFolderField.getText());

      ServerBrowserDialog d;
      // The dialog is bound to the project from the component's data context when one exists,
      // otherwise to the field as parent.
      @Nullable final Project dataProject =
        CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(myRootFolderField));
      if (dataProject != null) {
        d = new ServerBrowserDialog(dataProject, server, title, true, FileTransferConfig.Origin.ForceRoot, initialPath);
      }
      else {
        d = new ServerBrowserDialog(myRootFolderField, server, title, true, FileTransferConfig.Origin.ForceRoot, initialPath);
      }
      d.show();
      // Runs even if the dialog was cancelled, because credentials entered while browsing live in
      // the cloned server and must be copied back into the fields.
      updateAuth(server);
      if (d.isOK()) {
        WebServerConfig.RemotePath path = d.getPath();
        if (path != null) {
          myRootFolderField.setText(path.path);
        }
      }
    });

    // Passing true suppresses the success message and returns the detected home path. The
    // statistic is logged on every click, even when detection fails or is cancelled.
    myAutodetectButton.addActionListener(e -> {
      final String homePath = testConnection(WDBundle.message("autodetect.root.path"), true, project);
      if (homePath != null) {
        myRootFolderField.setText(homePath);
      }
      ServerSettingsUsageTriggerCollector.logAutodetect();
    });

    // The URL button opens the typed URL in a browser only when validateUrl reports no error;
    // otherwise the click does nothing.
    myUrlField.addActionListener(e -> {
      final String url = myUrlField.getText();
      String error = PublishUtils.validateUrl(url);
      if (error == null) {
        BrowserUtil.browse(url);
      }
    });
    myUrlField.getButton().setText(WDBundle.message("server.form.browse"));
    // The chooser descriptor allows selecting folders only, one at a time.
    myMountedFolderField.addBrowseFolderListener(new BrowseMountedFolderActionListener(
      new FileChooserDescriptor(false, true, false, true, false, false), null) {
      @Override
      protected void onFileChosen(@NotNull VirtualFile chosenFile) {
        super.onFileChosen(chosenFile);
        // A new folder clears the timed-out flag so the next update reruns slow validation for the
        // new path.
        WebServerConfigForm.this.mySlowValidationTimedOut = false;
      }
    });
    myHostField.getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(@NotNull DocumentEvent e) {
        @NonNls final String url = StringUtil.trimStart(StringUtil.notNullize(myUrlField.getText()), "http://");
        @NonNls final String newHost = myHostField.getText();
        if (!myMuted && Objects.equals(url, myPreviousHostValue)) {
          @NonNls final String urlFieldContent = newHost.startsWith("http://") || newHost.startsWith("https://") ? newHost : "http://" + newHost;
          myUrlField.setText(urlFieldContent);
        }
        // Recorded even while muted, so the next comparison uses the latest host.
        myPreviousHostValue = newHost;
      }
    });

    getFixLink().addHyperlinkListener(createHyperlinkListener());

    // When the password safe is memory-only the save checkbox is hidden, and the item's
    // credentials are reloaded from the safe at once.
    final boolean showMemoryOnlySettings = showSaveCheckboxed();
    mySavePasswordCheckBox.setVisible(showMemoryOnlySettings);
    if (!showMemoryOnlySettings) {
      myItem.updateCredentialsFromPasswordSafe();
    }

    myProjectLevelCheckBox.addActionListener(
      event -> ServerSettingsUsageTriggerCollector.logProjectIDELevelCheckBoxClick());

    // Tracks password-safe changes for the lifetime of myDisposable.
    Topics.subscribe(PasswordSafeSettings.TOPIC, myDisposable, new PasswordSafeSettingsListener() {
      @Override
      public void typeChanged(@NotNull ProviderType oldValue, @NotNull ProviderType newValue) {
        if (oldValue == newValue) return;

        AccessType type = getSelectedAccessType();
        // The save checkbox is only shown for FTP and FTPS when the new store is not memory-only;
        // hiding it also unchecks it so a hidden state is never saved.
        boolean showSaveCheckbox = newValue != ProviderType.MEMORY_ONLY &&
                                    (type == AccessType.FTP || type == AccessType.FTPS);

        mySavePasswordCheckBox.setVisible(showSaveCheckbox);
        if (!showSaveCheckbox) {
          mySavePasswordCheckBox.setSelected(false);
        }
      }

      @Override
      public void credentialStoreCleared() {
        myUsernameField.setText(null);
        myPasswordField.setText(null);
        mySavePasswordCheckBox.setSelected(false);
        myItem.updateCredentialsFromPasswordSafe();
      }
    });
  }

  /**
   * Runs only on ACTIVATED events. It performs the full validation with no time limit under a
   * modal, non-cancellable progress dialog; updateWarning then posts the label update to the UI
   * thread.
   */
  @NotNull
  private HyperlinkListener createHyperlinkListener() {
    return new HyperlinkListener() {
      @Override
      public void hyperlinkUpdate(HyperlinkEvent e) {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
          ProgressManager.getInstance().runProcessWithProgressSynchronously(() -> {
            ProgressManager.getInstance().getProgressIndicator().setIndeterminate(true);
            updateWarning(true);
          }, WDBundle.message("validating.server"), false, null, myContentPane);
        }
      }
    };
  }

  /**
   * True unless the password safe keeps passwords only in memory.
   */
  private static boolean showSaveCheckboxed() {
    return !PasswordSafe.getInstance().isMemoryOnly();
  }

  /**
   * Copies credentials held by a server back into the fields, with muting so no change event or
   * URL sync fires. SFTP is skipped because its credentials come from the SSH config. The password
   * is written only for protocol-based types, and null credentials clear both fields.
   */
  public void updateAuth(@NotNull SettingsDeployable server) {
    if (server.getAccessType() == AccessType.SFTP) {
      return;
    }

    myMuted = true;
    try {
      final Credentials credentials = server.getCredentials();

      final String password = (credentials == null ? null : credentials.getPasswordAsString());
      if (server.getAccessType().isProtocolBased()) {
        myPasswordField.setText(password);
      }

      final String username = (credentials == null ? null : credentials.getUserName());
      myUsernameField.setText(username);
    }
    finally {
      myMuted = false;
    }
  }

  /**
   * Recomputes warnings and button states, then passes the resulting state to listeners; nothing
   * happens while muted.
   */
  public void fireChanged() {
    if (!myMuted) {
      SettingsDeployable effective = updateUi();
      myEventDispatcher.getMulticaster().changed(effective);
    }
  }

  /**
   * With no arguments every enum value is offered. Otherwise, allowed types are kept in enum
   * declaration order and the first one is selected; passing {SFTP, FTP} yields them in their
   * declared order. The combo and its label are hidden when only one type remains.
   */
  public void updateAccessTypes(AccessType... allowedTypes) {
    ComboBoxModel<AccessType> model;
    if (allowedTypes.length == 0) {
      model = new EnumComboBoxModel<>(AccessType.class);
    }
    else {
      final List<AccessType> list = new ArrayList<>();
      for (AccessType type : AccessType.values()) {
        //noinspection unchecked
        if (ArrayUtil.contains(type, allowedTypes)) {
          list.add(type);
        }
      }
      model = new CollectionComboBoxModel<>(list, list.get(0));
    }

    myAccessTypeCombo.setVisible(model.getSize() > 1);
    myAccessTypeLabel.setVisible(model.getSize() > 1);
    myAccessTypeCombo.setModel(model);
    updateOnAccessTypeChange();
  }

  /**
   * Swapping the item always reloads every field from it.
   */
  public void setItem(SettingsDeployable item) {
    myItem = item;
    reset();
  }

  /**
   * Tests a connection using the form's current state and returns the server's home path, or null
   * if credentials were not given, the connection failed, or the user cancelled. The success
   * dialog appears only when not detecting a home path. Failures are logged and shown in an error
   * dialog.
   */
  @NlsSafe
  @Nullable
  private
  String testConnection(final @NlsContexts.DialogTitle String title, final boolean detectHomePath, Project project) {

    final SettingsDeployable serverConfig = getCurrentState();
    // if user not specify credentials, then open choose credentials modal dialog
    if (!AuthHelper.ensureAuthSpecified(project, serverConfig, false, ConnectionOwnerFactory.createConnectionOwner(myContentPane))) {
      return null;
    }
    try {
      String homePath = PublishUtils.testConnection(serverConfig, myContentPane, title, false);
      if (!detectHomePath) {
        Messages.showInfoMessage(myContentPane, WDBundle.message("connection.to.successful", serverConfig.getHost()), title);
      }

      // Apply credentials again as user could edit them
      if (!serverConfig.isAnonymous()) {
        final Credentials credentials = serverConfig.getCredentials();
        final String password = (credentials == null ? null : credentials.getPasswordAsString());
        final boolean isStorePassword = !serverConfig.isPassMemoryOnly();
        final String userName = (credentials == null ? null : credentials.getUserName());
        myUsernameField.setText(userName);
        if (serverConfig.getAccessType() != AccessType.SFTP) {
          myPasswordField.setText(password);
          mySavePasswordCheckBox.setSelected(isStorePassword);
        }
      }
      return homePath;
    }
    catch (FileSystemException e) {
      LOG.warn(e);
      Messages.showErrorDialog(myContentPane,
                               WDBundle.message("connection.to.failed", serverConfig.getHost(), PublishUtils.getMessage(e, false)),
                               title);
      return null;
    }
    catch (ProcessCanceledException e) {
      return null;
    }
  }

  @NotNull
  private AccessType getSelectedAccessType() {
    return (AccessType)myAccessTypeCombo.getSelectedItem();
  }

  /**
   * Checking anonymous fills the username with "anonymous", clears the password, unchecks saving
   * and disables all three; unchecking clears the username and re-enables them.
   */
  private void updateOnAnonymousChange() {
    final boolean anonymous = myAnonymousCheckBox.isSelected();
    myUsernameField.setEnabled(!anonymous);
    myPasswordField.setEnabled(!anonymous);
    mySavePasswordCheckBox.setEnabled(!anonymous);
    if (anonymous) {
      myUsernameField.setText("anonymous");
      myPasswordField.setText(null);
      mySavePasswordCheckBox.setSelected(false);
    }
    else {
      myUsernameField.setText(null);
    }
  }

  /**
   * Shows the widgets for the selected type. FTP and FTPS get host, port and credentials; SFTP
   * gets the SSH panel; all three get root folder, autodetect, test button and advanced settings.
   * MOUNT and LOCAL show the mounted folder, but the upload panel that contains it is shown only
   * for MOUNT.
   */
  private void updateOnAccessTypeChange() {
    final AccessType accessType = getSelectedAccessType();

    final boolean isFTP = accessType == AccessType.FTP || accessType == AccessType.FTPS;
    final boolean isSFTP = accessType == AccessType.SFTP;
    final boolean isFTPorSFTP = isFTP || isSFTP;

    if (accessType == AccessType.MOUNT || accessType == AccessType.LOCAL) {
      final String url = myUrlField.getText();
      if (StringUtil.isEmptyOrSpaces(url) || "http://".equalsIgnoreCase(url)) {
        myUrlField.setText(LOCALHOST_URL);
      }
    }

    myUploadPanel.setVisible(isFTPorSFTP || accessType == AccessType.MOUNT);
    mySshPanel.setVisible(isSFTP);
    myTestConnectionButton.setVisible(isFTPorSFTP);
    myHostLabel.setVisible(isFTP);
    myHostField.setVisible(isFTP);
    myPortLabel.setVisible(isFTP);
    myPortField.setVisible(isFTP);
    myRootFolderLabel.setVisible(isFTPorSFTP);
    myRootFolderField.setVisible(isFTPorSFTP);
    myRootFolderInfoLabel.setVisible(isFTPorSFTP);
    myAutodetectButton.setVisible(isFTPorSFTP);
    myUsernameLabel.setVisible(isFTP);
    myUsernameField.setVisible(isFTP);
    myAnonymousCheckBox.setVisible(isFTP);
    myPasswordLabel.setVisible(isFTP);
    myPasswordField.setVisible(isFTP);
    // Saving the password is offered only for FTP and FTPS, and only when the password safe is not
    // memory-only.
    mySavePasswordCheckBox.setVisible(isFTP && showSaveCheckboxed());
    myAdvancedSettingsPanel.setVisible(isFTPorSFTP);
    mySftpsSpacer.setVisible(isFTPorSFTP);

    myMountedFolderLabel.setVisible(!isFTPorSFTP);
    myMountedFolderField.setVisible(!isFTPorSFTP);

    if (isFTP) {
      // The port is reset to the type's default on every switch to FTP or FTPS, discarding a
      // custom port.
      myPortField.setText(String.valueOf(accessType.getDefaultPort()));
      // The root folder is replaced only when it is empty or still equals the previous type's
      // default, so a typed path survives the switch.
      if (StringUtil.isEmpty(myRootFolderField.getText())
          || myPreviousAccessType != null && myPreviousAccessType.getDefaultRootFolder().equals(myRootFolderField.getText())) {
        // change default value
        myRootFolderField.setText(accessType.getDefaultRootFolder());
      }
    }
    // Leaving SFTP clears the SSH selection; entering it reloads the list of configs.
    if (isSFTP) {
      mySshConfigComboBox.reload();
    }
    else {
      mySshConfigComboBox.select(null);
    }

    myAccessTypeDescriptionLabel.setText(accessType.getDescription());

    myAdvancedOptionsForm.updateOnAccessTypeChange(accessType);
  }

  public JComponent createComponent() {
    return myContentPane;
  }

  /**
   * Compares the stored item with each widget and returns at the first difference. The stored
   * access type, not the selected one, decides which branch runs, but a type change is already
   * caught above.
   */
  public boolean isModified() {
    if (!Objects.equals(myItem.getUrl(), myUrlField.getText())) return true;
    if (myItem.isProjectLevel() != myProjectLevelCheckBox.isSelected()) return true;
    if (myItem.getAccessType() != myAccessTypeCombo.getSelectedItem()) return true;
    if (myItem.getAccessType() != AccessType.SFTP) {
      if (!Comparing.strEqual(myItem.getHost(), getHost())) return true;
      if (!Comparing.strEqual(myItem.getLiteralPort(), myPortField.getText())) return true;
      if (myItem.isAnonymous() != myAnonymousCheckBox.isSelected()) return true;
      if (!myItem.isAnonymous() && (myItem.getAccessType() == AccessType.FTP || myItem.getAccessType() == AccessType.FTPS)) {
        final Credentials credentials = myItem.getCredentials();
        // The username is compared as it is stored by applyTo, spaces included.
        final String username = StringUtil.notNullize(myUsernameField.getText());
        if (!Comparing.strEqual(credentials == null ? null : credentials.getUserName(), username)) return true;
        final String password = new String(myPasswordField.getPassword());
        if (!Comparing.strEqual(credentials == null ? null : credentials.getPasswordAsString(), password)) return true;
        final boolean savePass = mySavePasswordCheckBox.isSelected();
        // The save checkbox is the opposite of memory-only, so equal values mean a change.
        // Example: memory-only true with the box checked is a change.
        if (myItem.isPassMemoryOnly() == savePass) return true;
      }
    }
    else {
      if (!Objects.equals(myItem.getSshPresentableId(), mySshConfigComboBox.getSelectedPresentableId())) {
        return true;
      }
    }
    if (myAdvancedOptionsForm.isModified(myItem)) return true;

    // Root and mounted folders are compared after nullizing, so null and "" count as equal; the
    // mounted folder is compared in its absolute form.
    if (!Objects.equals(StringUtil.notNullize(myItem.getRootFolder()), myRootFolderField.getText())) return true;
    if (!Objects.equals(StringUtil.notNullize(myItem.getMountedFolder()), StringUtil.notNullize(getMountedFolder()))) return true;

    return false;
  }

  public void apply() {
    applyTo(myItem, true);
  }

  /**
   * Trailing slashes are dropped, so "host/" is stored and compared as "host".
   */
  @Nullable
  private String getHost() {
    String host = myHostField.getText();
    if (host != null) {
      host = UriUtil.trimTrailingSlashes(host);
    }
    return host;
  }

  /**
   * Writes the form into a server config. saveCredentials is false when called from
   * getCurrentState, so probing does not persist credentials. SFTP takes the SSH selection; FTP
   * and FTPS take host, port and credentials; the remaining types clear transfer settings.
   */
  public void applyTo(@NotNull SettingsDeployable serverConfig, boolean saveCredentials) {
    serverConfig.setUrl(myUrlField.getText());
    
    if (myProjectLevelCheckBox.isVisible()) {
      serverConfig.setIsProjectLevel(myProjectLevelCheckBox.isSelected());
    }
    AccessType accessType = getSelectedAccessType();
    serverConfig.setAccessType(accessType);
    if (accessType == AccessType.SFTP) {
      // With no SSH config selected, both the id and the UI data are set to null.
      final Pair<@Nullable SshUiData, PresentableId> selected = mySshConfigComboBox.getSelectedUiDataAndPresentableId();
      if (selected != null) {
        serverConfig.setSshUiData(selected.second, selected.first);
      }
      else {
        serverConfig.setSshUiData(null, null);
      }
      myAdvancedOptionsForm.apply(serverConfig);
      serverConfig.setRootFolder(myRootFolderField.getText());
      serverConfig.setMountedFolder(null);
    }
    else if (accessType.isProtocolBased()) {
      serverConfig.setHost(getHost());
      serverConfig.setLiteralPort(myPortField.getText());
      if (myAnonymousCheckBox.isSelected()) {
        serverConfig.setAnonymous(true);
        // Anonymous access stores null credentials.
        serverConfig.setCredentials(null, false, saveCredentials, false);
      }
      else {
        serverConfig.setAnonymous(false);
        char[] password = myPasswordField.getPassword();
        boolean memoryOnly = !mySavePasswordCheckBox.isSelected();
        // For memory-only storage, an empty password becomes null; a saved password keeps its
        // empty value.
        if (memoryOnly && password.length == 0) {
          password = null;
        }
        final Credentials credentials = new Credentials(StringUtil.nullize(myUsernameField.getText()), password);
        serverConfig.setCredentials(credentials, memoryOnly, saveCredentials, false);
      }
      myAdvancedOptionsForm.apply(serverConfig);
      serverConfig.setRootFolder(myRootFolderField.getText());
      serverConfig.setMountedFolder(null);
    }
    else {
      // Non-transfer types drop stored credentials and reset host, port, anonymous flag, root
      // folder, auth type and advanced options to fresh defaults, so the server browser shows no
      // leftover values.
      serverConfig.eraseCredentialsFromPasswordSafe();

      serverConfig.setHost(null);
      serverConfig.setPort(0);
      //we have to clear everything to avoid showing unnecessary information in server browser!
      serverConfig.setAnonymous(false);
      serverConfig.setRootFolder(new FileTransferConfig().getRootFolder());
      serverConfig.setAuthType(AuthType.PASSWORD);
      serverConfig.setAdvancedOptions(new AdvancedOptionsConfig());

      if (accessType == AccessType.MOUNT) {
        serverConfig.setMountedFolder(getMountedFolder());
      }
      else {
         serverConfig.setMountedFolder(null);
      }
    }
  }

  /**
   * Relative paths are resolved to absolute ones against the process working directory; null or
   * empty text is returned as is.
   */
  public String getMountedFolder() {
    final String s = myMountedFolderField.getText();
    return StringUtil.isEmpty(s) ? s : new File(s).getAbsolutePath();
  }

  /**
   * Loads every field from the item while muted. The type is applied first, because
   * updateOnAccessTypeChange may write default port and root values that the stored values must
   * then overwrite.
   */
  public void reset() {
    myMuted = true;
    try {
      myAccessTypeCombo.setSelectedItem(myItem.getAccessType());
      updateOnAccessTypeChange();
      myUrlField.setText(myItem.getUrl());

      myProjectLevelCheckBox.setSelected(myItem.isProjectLevel());

      myRootFolderField.setText(myItem.getRootFolder());

      if (myItem.getAccessType() == AccessType.SFTP) {
        // The SSH combo is reloaded with the stored id, searching project or application configs
        // depending on the item's level.
        mySshConfigComboBox.reload(myItem.getSshPresentableId(), myItem.isProjectLevel() 
                                                                 ? SshConfigVisibility.Project 
                                                                 : SshConfigVisibility.App);
      }

      // An item bound to an SSH config has its FTP fields blanked, so it does not carry them.
      if (myItem.getSshPresentableId() != null) {
        // todo update ssh config combo here?
        myHostField.setText(null);
        // Recorded after the write so the host-to-URL sync compares against the loaded host.
        myPreviousHostValue = myHostField.getText();
        myPortField.setText(null);
        myAnonymousCheckBox.setSelected(false);
        myUsernameField.setText(null);
        myPasswordField.setText(null);
        mySavePasswordCheckBox.setSelected(false);
      }
      else {
        myHostField.setText(myItem.getHost());
        myPreviousHostValue = myHostField.getText();
        myPortField.setText(myItem.getLiteralPort());
        myAnonymousCheckBox.setSelected(myItem.isAnonymous());
        // This sets or clears the username for the anonymous state; the credentials loaded below
        // then overwrite it for non-anonymous items.
        updateOnAnonymousChange();
        if (!myItem.isAnonymous()) {
          myItem.updateCredentialsFromPasswordSafe();
          final Credentials credentials = myItem.getCredentials();
          final String username = credentials == null ? "" : credentials.getUserName();
          myUsernameField.setText(username);

          final String password = credentials == null ? "" : credentials.getPasswordAsString();
          myPasswordField.setText(password);

          final boolean isSavePass = !myItem.isPassMemoryOnly();
          mySavePasswordCheckBox.setSelected(isSavePass);
        }
      }
      myAdvancedOptionsForm.reset(myItem);
      myMountedFolderField.setText(myItem.getMountedFolder());

      // The advanced panel opens only when the item differs from a freshly created server's
      // advanced options.
      myAdvancedSettingsPanel.setOn(!isDefaultAdvancedSettings(myItem));
      mySlowValidationTimedOut = false;
      updateUi();
    }
    finally {
      myMuted = false;
    }
  }

  /**
   * Returns true for types without advanced settings. For FTP, FTPS and SFTP it compares against a
   * new WebServerConfig initialized as a new server; shared options are checked first, then
   * FTP-family, FTPS-only and SFTP-only ones. Any single difference returns false.
   */
  private static boolean isDefaultAdvancedSettings(@NotNull SettingsDeployable item) {
    final AccessType accessType = item.getAccessType();
    if (accessType != AccessType.FTP && accessType != AccessType.FTPS && accessType != AccessType.SFTP) {
      // There are no advanced settings for such access types
      return true;
    }

    final WebServerConfig defaultFtpConfig = new WebServerConfig();
    defaultFtpConfig.initializeNewCreatedServer(false);
    if (accessType == AccessType.FTPS) {
      if (item.isFtpsExplicit() != defaultFtpConfig.getFileTransferConfig().isFtpsExplicit()) {
        return false;
      }
    }

    final AdvancedOptionsConfig advancedOptions = item.getAdvancedOptions();
    AdvancedOptionsConfig defaultAdvancedOptions = defaultFtpConfig.getFileTransferConfig().getAdvancedOptions();
    if (advancedOptions.getMaxConnections() != defaultAdvancedOptions.getMaxConnections()) {
      return false;
    }
    if (!StringUtil.equals(advancedOptions.getControlEncoding(), defaultAdvancedOptions.getControlEncoding())) {
      return false;
    }
    if (advancedOptions.getKeepAliveTimeout() != defaultAdvancedOptions.getKeepAliveTimeout()) {
      return false;
    }
    if (accessType == AccessType.FTP || accessType == AccessType.FTPS) {
      if (advancedOptions.isPassiveMode() != defaultAdvancedOptions.isPassiveMode()) {
        return false;
      }
      if (advancedOptions.isShowHiddenFiles() != defaultAdvancedOptions.isShowHiddenFiles()) {
        return false;
      }
      if (advancedOptions.getAccurateTimestamps() != defaultAdvancedOptions.getAccurateTimestamps()) {
        return false;
      }
      if (advancedOptions.isCompatibilityMode() != defaultAdvancedOptions.isCompatibilityMode()) {
        return false;
      }
      if (advancedOptions.isForceListCommand() != defaultAdvancedOptions.isForceListCommand()) {
        return false;
      }
      if (!Objects.equals(advancedOptions.getKeepAliveFtpCommand(), defaultAdvancedOptions.getKeepAliveFtpCommand())) {
        return false;
      }
    }
    if (accessType == AccessType.FTPS) {
      if (advancedOptions.getDataChannelProtectionLevel() != defaultAdvancedOptions.getDataChannelProtectionLevel()) {
        return false;
      }
      if (advancedOptions.isShareSslContext() != defaultAdvancedOptions.isShareSslContext()) {
        return false;
      }
      if (advancedOptions.isFtpsDisabledTls13() != defaultAdvancedOptions.isFtpsDisabledTls13()) {
        return false;
      }
    }
    if (accessType == AccessType.SFTP) {
      if (advancedOptions.isMuteSftpMessages() != defaultAdvancedOptions.isMuteSftpMessages()) {
        return false;
      }
    }
    return true;
  }

  public JComponent getPreferredFocusedComponent() {
    final JComponent[] components = {
      myHostField, myPortField, myRootFolderField, myUsernameField, myPasswordField, myMountedFolderField, myUrlField};
    for (JComponent component : components) {
      String content =
        component instanceof TextFieldWithBrowseButton ? ((TextFieldWithBrowseButton) component).getText() : ((JTextField)component).getText();
      if (component == myUrlField && "http://".equals(content)) {
        // the default url prefix counts as empty
        content = null;
      }
      if (component.isEnabled() && component.isVisible() && StringUtil.isEmpty(content)) {
        return component instanceof TextFieldWithBrowseButton ? ((TextFieldWithBrowseButton)component).getTextField() : component;
      }
    }
    for (JComponent component : components) {
      if (component.isVisible()) {
        return component;
      }
    }
    return components[0];
  }

  /**
   * updateWarning returns null when it is skipped or stopped early, so the state is rebuilt here.
   * Connecting, autodetecting and browsing are enabled only when fast validation finds no error.
   */
  @NotNull
  private SettingsDeployable updateUi() {
    SettingsDeployable serverConfig = updateWarning(false);
    if (serverConfig == null) {
      serverConfig = getCurrentState();
    }
    boolean canConnect = serverConfig.validateFastInternal(false) == null;
    myTestConnectionButton.setEnabled(canConnect);
    myAutodetectButton.setEnabled(canConnect);
    myRootFolderField.getButton().setEnabled(canConnect);
    return serverConfig;
  }

  public void setForbiddenChildPath(String forbiddenChildPath) {
    myForbiddenChildPath = forbiddenChildPath;
  }

  /**
   * Recomputes both warnings and shows the current one. With runSlowValidations false, it returns
   * null at once after a timeout and otherwise limits slow checks to the SSH verifier's timeout;
   * with true it passes -1 instead. Cheap checks (empty username, advanced-option errors) run
   * first; if one fails, it returns null without building a state.
   */
  @Nullable
  private SettingsDeployable updateWarning(boolean runSlowValidations) {
    if (!runSlowValidations && mySlowValidationTimedOut) {
      return null;
    }
    myBlockingWarning = null;
    myNonBlockingWarning = null;
    if (!myAnonymousCheckBox.isSelected() && (StringUtil.isEmpty(myUsernameField.getText())) && getSelectedAccessType().isProtocolBased() &&
        getSelectedAccessType() != AccessType.SFTP) {
      myBlockingWarning = WDBundle.message("username.is.empty");
    }
    else {
      myBlockingWarning = myAdvancedOptionsForm.getErrorMessage();
    }
    SettingsDeployable currentState = null;
    if (myBlockingWarning == null) {
      currentState = getCurrentState();
      try {
        // A completed slow validation clears the timed-out flag.
        myBlockingWarning = currentState.validateSlow(runSlowValidations ? -1 : SshCredentialsVerifier.SLOW_VALIDATION_TIMEOUT_MS);
        mySlowValidationTimedOut = false;
      }
      catch (TimeoutException ignore) {
        myNonBlockingWarning = WDBundle.message("validation.took.more.than.expected");
        mySlowValidationTimedOut = !runSlowValidations;
      }
      // Runs only when no other warning exists. Example: mounted folder "/srv/www" and forbidden
      // path "/srv/www/app" block; the check is not strict, so equal paths block too.
      if (StringUtil.isEmpty(myBlockingWarning) && StringUtil.isEmpty(myNonBlockingWarning) && !StringUtil.isEmpty(myForbiddenChildPath)) {
        File mountedFolder = new File(getMountedFolder());
        File forbiddenChild = new File(myForbiddenChildPath);
        if (VfsUtilCore.isAncestor(mountedFolder, forbiddenChild, false)) {
          myBlockingWarning = WDBundle.message("path.is.under.mounted.folder", mountedFolder);
        }
      }
      if (StringUtil.isEmpty(myBlockingWarning) && StringUtil.isEmpty(myNonBlockingWarning)) {
        try {
          myNonBlockingWarning = getNonBlockingWarnings(currentState, runSlowValidations ? -1 : SshCredentialsVerifier.SLOW_VALIDATION_TIMEOUT_MS);
        }
        catch (TimeoutException ignore) {
          myNonBlockingWarning = WDBundle.message("validation.took.more.than.expected");
          mySlowValidationTimedOut = !runSlowValidations;
        }
      }
    }

    // The message is captured now, while the fix link visibility reads the flag when the runnable
    // runs.
    final String finalErrorMessage = getCurrentWarning();
    final Runnable updateRunnable = () -> {
      if (finalErrorMessage != null) {
        getMessageLabel().setText(WDBundle.message("server.form.html.0.html", finalErrorMessage));
        getMessageLabel().setVisible(true);
        getFixLink().setVisible(mySlowValidationTimedOut);
      }
      else {
        getMessageLabel().setText(null);
        getMessageLabel().setVisible(false);
        getFixLink().setVisible(false);
      }
    };
    // updateWarning can run on the progress thread started by the fix link, so off the UI thread
    // the label update is posted with the content pane's modality.
    if (ApplicationManager.getApplication().isDispatchThread()) {
      updateRunnable.run();
    }
    else {
      ApplicationManager.getApplication().invokeLater(updateRunnable, ModalityState.stateForComponent(myContentPane));
    }
    return currentState;
  }

  /**
   * Returns the config's own non-blocking warning first. Otherwise, for SFTP with a private key
   * file and an empty password, it asks the SSH library, within timeoutMs, whether the key may
   * need a passphrase. TimeoutException reaches the caller.
   */
  private static String getNonBlockingWarnings(@NotNull SettingsDeployable currentState, long timeoutMs) throws TimeoutException {
    final String superNonBlockingWarning = currentState.getNonBlockingWarnings();
    if (superNonBlockingWarning != null) {
      return superNonBlockingWarning;
    }
    if (currentState.getAccessType() == AccessType.SFTP && !StringUtil.isEmpty(currentState.getPrivateKeyFile())) {
      final Credentials credentials = currentState.getCredentials();
      OneTimeString password = credentials != null ? credentials.getPassword() : null;
      if (StringUtil.isEmpty(password)) {
        final boolean passwordRequired =
          SshCredentialsVerifier.runWithTimeout(timeoutMs, () ->
            Ssh.isPassphraseMayBeRequired(
              currentState.getPrivateKeyFile(),
              SftpUtil.getSshBackendLibraryForWebDeployment()
            )
          ).booleanValue();
        if (passwordRequired) {
          return WDBundle.message("server.form.provided.private.key.requires.a.passphrase");
        }
      }
    }
    return null;
  }

  /**
   * An empty blocking warning counts as none, so the non-blocking one, possibly null, is returned.
   */
  @Nullable
  public String getCurrentWarning() {
    return StringUtil.isEmpty(myBlockingWarning) ? myNonBlockingWarning : myBlockingWarning;
  }

  @Nullable
  public String getCurrentBlockingWarning() {
    return myBlockingWarning;
  }

  /**
   * The selected type's icon, overlaid with a warning decorator whenever any warning is current.
   */
  public Icon getIcon() {
    Icon currentIcon = getSelectedAccessType().getIcon();
    if (getCurrentWarning() != null) {
      currentIcon = new LayeredIcon(currentIcon, AllIcons.General.WarningDecorator);
    }
    return currentIcon;
  }

  public void addListener(final Listener listener, final Disposable disposable) {
    myEventDispatcher.addListener(listener, disposable);
  }

  /**
   * The access type is copied from the stored item, then applyTo overwrites it with the selection
   * and fills in everything else, without saving credentials.
   */
  @NotNull
  public SettingsDeployable getCurrentState() {
    SettingsDeployable result = myItem.clone();
    result.setAccessType(myItem.getAccessType());
    applyTo(result, false);
    return result;
  }

  /**
   * Creates the widgets that need custom construction, before setupUI lays them out. The SSH combo
   * searches project configs when a real project exists and application configs otherwise.
   */
  private void createUIComponents() {
    mySshConfigComboBox = new SshConfigComboBox(
      myProject, myDisposable, myProject != null && !myProject.isDefault() ? SshConfigVisibility.Project : SshConfigVisibility.App
    );
    mySshConfigComboBox.reload();
    myFixLink = new HoverHyperlinkLabel(WDBundle.message("revalidate"));
    // The URL field uses the web icon both at rest and on hover.
    myUrlField = new TextFieldWithBrowseButton.NoPathCompletion() {
      @NotNull
      @Override
      protected Icon getDefaultIcon() {
        return AllIcons.Toolwindows.WebToolWindow;
      }

      @NotNull
      @Override
      protected Icon getHoveredIcon() {
        return AllIcons.Toolwindows.WebToolWindow;
      }
    };
    myAccessTypeDescriptionLabel = ComponentPanelBuilder.createCommentComponent("", true);
    myAdvancedOptionsForm = new AdvancedOptionsForm();

    myAdvancedSettingsPanel = new HideableTitledPanel(
      WDBundle.message("server.form.advanced"), false, myAdvancedOptionsForm.getContentPane(), false);
    myRootFolderInfoLabel = ContextHelpLabel.create(WDBundle.message("server.root.path.info.label"));
  }

  /**
   * Falls back to the built-in label when no replacement was supplied.
   */
  private JLabel getMessageLabel() {
    return myNewMessageLabel == null ? myMessageLabel : myNewMessageLabel;
  }

  private HoverHyperlinkLabel getFixLink() {
    return myNewFixLink == null ? myFixLink : myNewFixLink;
  }

  /**
   * The built-in label is hidden, and later messages go to the replacement.
   */
  public void setNewMessageLabel(@NotNull JLabel messageLabel) {
    myNewMessageLabel = messageLabel;
    myMessageLabel.setVisible(false);
  }

  /**
   * The replacement gets the revalidation text and the same listener that runs the full
   * validation.
   */
  public void setNewFixLink(@NotNull HoverHyperlinkLabel fixLink) {
    myNewFixLink = fixLink;
    myNewFixLink.setText(WDBundle.message("revalidate"));
    myNewFixLink.addHyperlinkListener(createHyperlinkListener());
    myFixLink.setVisible(false);
  }

  public void disposeUIResources() {
    Disposer.dispose(myDisposable);
  }
  /**
   * Receives the effective state after each unmuted user change.
   */
  public interface Listener extends EventListener {
    void changed(SettingsDeployable newItem);
  }

  public interface AccessTypeChangeListener extends EventListener {
    void changed();
  }

  /**
   * Returns the raw bundle text for a key, loaded through DynamicBundle with this class's loader;
   * '&' mnemonic markers are left for the load*Text helpers.
   */
  private static String uiMessage(String key) {
    return DynamicBundle.getBundle("messages/WDBundle", WebServerConfigForm.class).getString(key);
  }

  /**
   * Builds an 8-by-4 grid. Its rows hold, in order: project-level checkbox, access type, type
   * description, upload panel, URL, message panel, advanced settings and a trailing spacer.
   * Placeholder texts such as "---" are replaced once the form updates.
   */
  private void setupUI() {
    createUIComponents();
    final JPanel contentPane = new JPanel();
    myContentPane = contentPane;
    contentPane.setLayout(new GridLayoutManager(8, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
    contentPane.add(new Spacer(), new GridConstraints(7, 0, 1, 4, 0, 2, 1, 6, null, null, null));

    myProjectLevelCheckBox = new JBCheckBox();
    loadButtonText(myProjectLevelCheckBox, uiMessage("visible.only.for.this.project"));
    contentPane.add(myProjectLevelCheckBox, new GridConstraints(0, 0, 1, 4, 8, 0, 0, 0, null, null, null));

    myAccessTypeCombo = new JComboBox<>();
    contentPane.add(myAccessTypeCombo, new GridConstraints(1, 1, 1, 3, 8, 0, 2, 0, new Dimension(200, -1), null, null));

    myAccessTypeLabel = new JLabel();
    loadLabelText(myAccessTypeLabel, uiMessage("server.type.label"));
    contentPane.add(myAccessTypeLabel, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));

    myAccessTypeDescriptionLabel.setForeground(SystemColor.textInactiveText);
    myAccessTypeDescriptionLabel.setText("---");
    contentPane.add(myAccessTypeDescriptionLabel, new GridConstraints(2, 1, 1, 3, 8, 0, 3, 3, null, null, null, 1));

    final JLabel webPathLabel = new JLabel();
    loadLabelText(webPathLabel, uiMessage("server.web.path.label"));
    contentPane.add(webPathLabel, new GridConstraints(4, 0, 1, 1, 8, 0, 0, 0, null, null, null));

    myUrlField.setText("");
    contentPane.add(myUrlField, new GridConstraints(4, 1, 1, 3, 0, 1, 7, 0, null, new Dimension(150, -1), null));

    // The upload panel holds, by row: mounted folder, SSH panel, host and port, username,
    // password, test button, spacer and root folder.
    myUploadPanel = new JPanel();
    myUploadPanel.setLayout(new GridLayoutManager(8, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
    contentPane.add(myUploadPanel, new GridConstraints(3, 0, 1, 4, 0, 3, 3, 3, null, null, null, 0, true));

    myHostLabel = new JLabel();
    loadLabelText(myHostLabel, uiMessage("server.h_ost"));
    myUploadPanel.add(myHostLabel, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null));

    myUsernameLabel = new JLabel();
    loadLabelText(myUsernameLabel, uiMessage("user.name.label"));
    myUploadPanel.add(myUsernameLabel, new GridConstraints(3, 0, 1, 1, 8, 0, 0, 0, null, null, null));

    myUsernameField = new JTextField();
    myUploadPanel.add(myUsernameField, new GridConstraints(3, 1, 1, 1, 8, 0, 2, 0, null, new Dimension(200, -1), null));

    myAnonymousCheckBox = new JCheckBox();
    loadButtonText(myAnonymousCheckBox, uiMessage("server.form.anonymous.checkbox"));
    myUploadPanel.add(myAnonymousCheckBox, new GridConstraints(3, 2, 1, 1, 8, 0, 3, 0, null, new Dimension(122, 22), null));

    myPasswordLabel = new JLabel();
    loadLabelText(myPasswordLabel, uiMessage("password.label"));
    myUploadPanel.add(myPasswordLabel, new GridConstraints(4, 0, 1, 1, 8, 0, 0, 0, null, null, null));

    myPasswordField = new JPasswordField();
    myUploadPanel.add(myPasswordField, new GridConstraints(4, 1, 1, 1, 8, 0, 2, 0, null, new Dimension(200, 22), null));

    mySavePasswordCheckBox = new JCheckBox();
    loadButtonText(mySavePasswordCheckBox, uiMessage("server.save.password"));
    myUploadPanel.add(mySavePasswordCheckBox, new GridConstraints(4, 2, 1, 2, 8, 0, 3, 0, null, new Dimension(122, 22), null));

    myRootFolderLabel = new JLabel();
    loadLabelText(myRootFolderLabel, uiMessage("server.root.path.label"));
    myUploadPanel.add(myRootFolderLabel, new GridConstraints(7, 0, 1, 1, 8, 0, 0, 0, null, null, null));

    myMountedFolderLabel = new JLabel();
    loadLabelText(myMountedFolderLabel, uiMessage("server.folder.label"));
    myUploadPanel.add(myMountedFolderLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));

    myMountedFolderField = new TextFieldWithBrowseButton();
    myUploadPanel.add(myMountedFolderField, new GridConstraints(0, 1, 1, 3, 0, 1, 7, 0, null, null, null));

    final JPanel rootFolderPanel = new JPanel();
    rootFolderPanel.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myUploadPanel.add(rootFolderPanel, new GridConstraints(7, 1, 1, 3, 0, 3, 3, 3, null, null, null));

    myRootFolderField = new TextFieldWithBrowseButton.NoPathCompletion();
    rootFolderPanel.add(myRootFolderField, new GridConstraints(0, 0, 1, 1, 0, 1, 7, 0, null, null, null));

    myAutodetectButton = new JButton();
    loadButtonText(myAutodetectButton, uiMessage("server.autodetect.button"));
    // The tooltip is read straight from the resource bundle, not through DynamicBundle.
    myAutodetectButton.setToolTipText(ResourceBundle.getBundle("messages/WDBundle").getString("server.autodetect.button.tooltip"));
    rootFolderPanel.add(myAutodetectButton, new GridConstraints(0, 2, 1, 1, 4, 0, 3, 0, null, null, null));

    myRootFolderInfoLabel.setText("");
    rootFolderPanel.add(myRootFolderInfoLabel, new GridConstraints(0, 1, 1, 1, 8, 0, 0, 0, null, null, null));

    final JPanel hostPanel = new JPanel();
    hostPanel.setLayout(new GridLayoutManager(1, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myUploadPanel.add(hostPanel, new GridConstraints(2, 1, 1, 3, 0, 3, 3, 3, null, null, null));

    myPortLabel = new JLabel();
    loadLabelText(myPortLabel, uiMessage("server.port.label"));
    hostPanel.add(myPortLabel, new GridConstraints(0, 2, 1, 1, 8, 0, 0, 0, null, null, null));

    myPortField = new JTextField();
    myPortField.setText("");
    hostPanel.add(myPortField, new GridConstraints(0, 3, 1, 1, 8, 0, 2, 0, null, new Dimension(70, 22), null));

    myHostField = new JTextField();
    hostPanel.add(myHostField, new GridConstraints(0, 0, 1, 2, 0, 1, 7, 0, new Dimension(100, -1), null, null));

    mySftpsSpacer = new JPanel();
    mySftpsSpacer.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myUploadPanel.add(mySftpsSpacer, new GridConstraints(6, 0, 1, 1, 0, 3, 3, 3, null, null, null));
    myUploadPanel.add(new Spacer(), new GridConstraints(3, 3, 1, 1, 0, 1, 6, 1, null, null, null));

    myTestConnectionButton = new JButton();
    loadButtonText(myTestConnectionButton, uiMessage("server.test.connection.button"));
    myUploadPanel.add(myTestConnectionButton, new GridConstraints(5, 1, 1, 2, 8, 0, 3, 0, null, null, null));

    mySshPanel = new JPanel();
    mySshPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myUploadPanel.add(mySshPanel, new GridConstraints(1, 0, 1, 2, 0, 3, 3, 3, null, null, null, 0, true));
    mySshPanel.add(mySshConfigComboBox, new GridConstraints(0, 1, 1, 1, 8, 0, 3, 3, null, null, null));

    mySshConfigLabel = new JLabel();
    loadLabelText(mySshConfigLabel, uiMessage("server.ssh.config.label"));
    mySshPanel.add(mySshConfigLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));

    final JPanel messagePanel = new JPanel();
    messagePanel.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
    contentPane.add(messagePanel, new GridConstraints(5, 0, 1, 4, 0, 3, 3, 3, null, null, null));

    myFixLink.setText("---");
    myFixLink.setToolTipText(ResourceBundle.getBundle("messages/WDBundle").getString("server.revalidation.tooltip"));
    messagePanel.add(myFixLink, new GridConstraints(0, 1, 1, 1, 4, 0, 3, 3, null, null, null));

    myMessageLabel = new MultiLineLabel();
    myMessageLabel.setText("------");
    messagePanel.add(myMessageLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    messagePanel.add(new Spacer(), new GridConstraints(0, 2, 1, 1, 0, 1, 6, 1, null, null, null));

    contentPane.add(myAdvancedSettingsPanel, new GridConstraints(6, 0, 1, 4, 1, 1, 3, 3, null, null, null));

    myAccessTypeLabel.setLabelFor(myAccessTypeCombo);
    webPathLabel.setLabelFor(myUrlField);
    myHostLabel.setLabelFor(myHostField);
    myUsernameLabel.setLabelFor(myUsernameField);
    myPasswordLabel.setLabelFor(myPasswordField);
    myMountedFolderLabel.setLabelFor(myMountedFolderField);
    myPortLabel.setLabelFor(myPortField);
  }

  // '&' marks the mnemonic character, "&&" is a literal ampersand
  private void loadLabelText(JLabel label, String text) {
    // Strips markers and records the first mnemonic. Example: "Save &password" shows "Save
    // password" with mnemonic 'p' at index 5; "A&&B" shows "A&B" with no mnemonic. A trailing '&'
    // is dropped, and only the first marker sets the mnemonic.
    StringBuffer result = new StringBuffer();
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
    label.setText(result.toString());
    if (haveMnemonic) {
      label.setDisplayedMnemonic(mnemonic);
      label.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

  /**
   * Same parsing as loadLabelText, but sets the mnemonic on a button instead of a label.
   */
  private void loadButtonText(AbstractButton button, String text) {
    StringBuffer result = new StringBuffer();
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
    button.setText(result.toString());
    if (haveMnemonic) {
      button.setMnemonic(mnemonic);
      button.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

  /**
   * Returns the same root pane as createComponent.
   */
  public JComponent $$$getRootComponent$$$() {
    return myContentPane;
  }
}
