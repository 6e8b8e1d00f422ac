/*
 * Lets the user pick an SSH configuration for a remote SDK and checks that its scope fits the
 * SDK's scope. The combo box is the single source of the selection: its data listener and the
 * parent form's scope listener both feed the selected config into useSshSettings. That method
 * shows or hides a nested project-level setup panel, which is kept visible only while
 * validateVisibility reports a scope mismatch. The parent form drives the rest by calling init to
 * restore a saved id, getSshCredentials to read the choice back, and validate before accepting it.
 */
package com.jetbrains.plugins.remotesdk.ui;

import com.intellij.DynamicBundle;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remote.PresentableId;
import com.intellij.remote.SshConfigCredentialsHolder;
import com.intellij.remote.ui.RemoteSdkEditorForm;
import com.intellij.remote.ui.SdkScopeController;
import com.intellij.ssh.config.unified.ErrorMessageAndField;
import com.intellij.ssh.config.unified.SshConfig;
import com.intellij.ssh.ui.unified.SshConfigComboBox;
import com.intellij.ssh.ui.unified.SshConfigVisibility;
import com.intellij.ssh.ui.unified.SshUiData;
import com.intellij.ui.components.JBLabel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.jetbrains.plugins.remotesdk.RemoteSdkBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RemoteSdkBySshConfigForm {
  private JPanel myMainPanel;
  private JBLabel mySshConfigLabel;
  private SshConfigComboBox mySshConfigCombo;
  private JPanel mySshConfigProjectLevelSetupPanel;
  private final SshConfigProjectLevelSetupForm mySshProjectLevelSetupForm;
  @Nullable private final Project myProject;
  private final RemoteSdkEditorForm myParentForm;

  /**
   * Both fields must be assigned before $$$setupUI$$$ runs, because createUIComponents reads
   * myProject and the parent's disposable to build the combo box.
   */
  public RemoteSdkBySshConfigForm(@Nullable Project project, RemoteSdkEditorForm parentForm) {
    myProject = project;
    myParentForm = parentForm;
    $$$setupUI$$$();

    // When the nested form moves a config to another scope, the combo is reloaded so that it
    // selects the moved config under its new visibility.
    mySshProjectLevelSetupForm = new SshConfigProjectLevelSetupForm(project, parentForm.getBundleAccessor(), new SshConfigProjectLevelSetupForm.Listener() {
      @Override
      public void onConfigMoved(@NotNull SshConfig movedConfig) {
        setupSshCombo(movedConfig);
      }
    }, parentForm.getSdkScopeController());
    // The setup panel starts hidden and is revealed only when a scope mismatch is found.
    mySshConfigProjectLevelSetupPanel.setVisible(false);
    mySshConfigProjectLevelSetupPanel.setLayout(new BorderLayout());
    mySshConfigProjectLevelSetupPanel.add(mySshProjectLevelSetupForm.getMainPanel(), BorderLayout.CENTER);
    mySshConfigCombo.setDataListener(() -> useSshSettings(mySshConfigCombo.getSelectedSshConfig()));
    mySshConfigCombo.reload();

    // When the SDK scope changes, the current selection is re-checked. If the selected entry
    // carries a name but no resolved data, the combo is reloaded with that id under the new
    // scope's visibility, so a config that exists only in the other scope can be found.
    myParentForm.getSdkScopeController().addListener(() -> {
      useSshSettings(mySshConfigCombo.getSelectedSshConfig());

      final Pair<@Nullable SshUiData, PresentableId> dataAndPresentableId = mySshConfigCombo.getSelectedUiDataAndPresentableId();
      if (dataAndPresentableId != null && dataAndPresentableId.first == null) {
        mySshConfigCombo.reload(dataAndPresentableId.second,
                                myParentForm.getSdkScopeController().isProjectLevel() ? SshConfigVisibility.Project : SshConfigVisibility.App);
      }
    });
  }

  private void setupSshCombo(@NotNull SshConfig config) {
    mySshConfigCombo.reload(config.createPresentableId(), config.getVisibility());
    // A project-level config shows the panel only when project level is unsupported. An
    // application-level config shows it whenever the SDK is project-level.
    mySshConfigProjectLevelSetupPanel.setVisible(config.isProjectLevel() ?
                                                 !myParentForm.getSdkScopeController().isProjectLevelSupported() :
                                                 myParentForm.getSdkScopeController().isProjectLevel());
  }

  private void useSshSettings(@Nullable SshConfig sshConfig) {
    if (sshConfig != null) {
      mySshProjectLevelSetupForm.setSshConfigName(sshConfig.getName());
      // The panel is shown exactly when validateVisibility returns a non-empty message, so it
      // tracks the same rule that validate enforces.
      mySshConfigProjectLevelSetupPanel.setVisible(StringUtil.isNotEmpty(validateVisibility(sshConfig)));
    }
    else {
      mySshConfigProjectLevelSetupPanel.setVisible(false);
    }
  }

  public JPanel getMainPanel() {
    return myMainPanel;
  }

  public void onSelected() {
  }

  /**
   * Restores a stored id, searching the visibility that matches the SDK's current scope.
   */
  public void init(@NotNull SshConfigCredentialsHolder creds) {
    mySshConfigCombo.reload(creds.getSshId(), myParentForm.getSdkScopeController().isProjectLevel() ? 
                                              SshConfigVisibility.Project : SshConfigVisibility.App);
  }

  @Nullable
  public SshConfigCredentialsHolder getSshCredentials() {
    // Returns null when nothing is selected. An unresolved name still yields a holder whose id has
    // a null first part, so a missing config's name is kept rather than lost.
    final Pair<@Nullable SshUiData, @NotNull String> dataAndName = mySshConfigCombo.getSelectedUiDataAndName();
    if (dataAndName == null) return null;
    if (dataAndName.first == null) {
      return new SshConfigCredentialsHolder(PresentableId.createId(null, dataAndName.second));
    } else {
      return new SshConfigCredentialsHolder(dataAndName.first.getConfig().createPresentableId());
    }
  }

  private void createUIComponents() {
    // The combo starts with application visibility; later reloads pass a visibility chosen from
    // the SDK scope.
    mySshConfigCombo = new SshConfigComboBox(myProject, myParentForm.getDisposable(), SshConfigVisibility.App);
  }

  public JBLabel getNavigatableLabel() {
    return mySshConfigLabel;
  }

  /**
   * Checks run in a fixed order and the first failure wins: no selection, a name with no config, a
   * scope mismatch, and then the config's own validation. Each error is anchored to the combo box,
   * and null means the selection is valid.
   */
  public ValidationInfo validate() {
    final Pair<SshUiData, String> dataAndName = mySshConfigCombo.getSelectedUiDataAndName();
    if (dataAndName == null) return new ValidationInfo(RemoteSdkBundle.message("no.ssh.configuration.is.selected"), mySshConfigCombo.getComboBox());
    
    final SshUiData data = dataAndName.first;
    if (data == null) return new ValidationInfo(RemoteSdkBundle.message("no.ssh.configuration.named.0.found", dataAndName.second), mySshConfigCombo.getComboBox());
    
    final String configurationErrorMessage = validateVisibility(data.getConfig());
    if (configurationErrorMessage != null) {
      return new ValidationInfo(configurationErrorMessage, mySshConfigCombo.getComboBox());
    }
    
    final ErrorMessageAndField errorMessageAndField = data.validate(true);

    return errorMessageAndField == null ? null : new ValidationInfo(errorMessageAndField.getErrorMessage(), mySshConfigCombo.getComboBox());
  }

  @Nullable
  private @NlsContexts.DialogMessage String validateVisibility(@NotNull final SshConfig config) {
    final SdkScopeController controller = myParentForm.getSdkScopeController();
    // Only one pairing can fail, an application-level SDK with a project-level config. For
    // example, if project level is unsupported, the first message is returned, otherwise the
    // second.
    if (controller.isProjectLevel() || config.isProjectLevel() == false) return null;
    if (controller.isProjectLevelSupported() == false) return RemoteSdkBundle.message("project.level.ssh.configs.with.application.level.interpreters");
    else return RemoteSdkBundle.message("application.level.remote.interpreter.works.only.with.application.level.ssh.configs");
  }

  private void $$$setupUI$$$() {
    createUIComponents();
    final JPanel mainPanel = new JPanel();
    myMainPanel = mainPanel;
    // Row 0 holds the label and the combo box, row 1 holds the setup panel across both columns,
    // and row 2 holds a spacer that takes up the remaining height.
    mainPanel.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));

    final JBLabel sshConfigLabel = new JBLabel();
    mySshConfigLabel = sshConfigLabel;
    $$$loadLabelText$$$(sshConfigLabel,
                        DynamicBundle.getBundle("messages/RemoteSdkBundle", RemoteSdkBySshConfigForm.class).getString("ssh.configuration.label"));
    mainPanel.add(sshConfigLabel, new GridConstraints(0, 0, 1, 1, 0, 0, 0, 0, null, null, null));
    mainPanel.add(new Spacer(), new GridConstraints(2, 0, 1, 1, 0, 2, 1, 6, null, null, null));
    // The combo gets a preferred width of 400, with its height left to the component (-1).
    mainPanel.add(mySshConfigCombo, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 3, new Dimension(400, -1), null, null));

    final JPanel setupPanel = new JPanel();
    mySshConfigProjectLevelSetupPanel = setupPanel;
    setupPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    mainPanel.add(setupPanel, new GridConstraints(1, 0, 1, 2, 0, 3, 3, 3, null, null, null));
  }

  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }

  // Sets the label text; the first character after a single '&' becomes the mnemonic, "&&" stands for a literal '&'.
  private void $$$loadLabelText$$$(JLabel label, String text) {
    final StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    // For example, "&Host" becomes "Host" with mnemonic 'H' at index 0, and "A&&B" becomes "A&B"
    // with no mnemonic. A trailing lone '&' is dropped, and only the first mnemonic is kept.
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        if (i == text.length()) break;
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          // The index is taken from the output length, so it already accounts for removed '&'
          // characters.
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
}
