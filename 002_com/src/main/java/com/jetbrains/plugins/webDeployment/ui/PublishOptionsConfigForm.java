package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.DynamicBundle;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.ui.panel.ComponentPanelBuilder;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.ui.ContextHelpLabel;
import com.intellij.ui.EnumComboBoxModel;
import com.intellij.ui.HideableTitledPanel;
import com.intellij.ui.SimpleListCellRenderer;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBRadioButton;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.GroupedServersConfigManager;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerGroupingWrap;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

public class PublishOptionsConfigForm {
  private JPanel myContentPane;
  private JCheckBox myStopOnFirstError;
  private JCheckBox myOverwriteCheckBox;
  private JCheckBox myPreserveTimestamps;
  private JCheckBox myDeleteMissingItems;
  private JCheckBox myCreateEmptyDirectories;
  private JCheckBox myPromptOnLocalOverwrite;
  private JTextField myExcludeTextField;
  private JLabel myExcludeDescriptionLabel;
  private JCheckBox myOverwriteFilesPermissionsCheckBox;
  private JCheckBox myOverwriteFoldersPermissionsCheckBox;
  private TextFieldWithBrowseButton myFilesPermissionsField;
  private TextFieldWithBrowseButton myFoldersPermissionsField;
  private JComboBox<PublishConfig.AutoUploadState> myAutoUploadComboBox;
  private ComboBox<PublishConfig.TraceLevel> myTraceLevelCombo;
  private JLabel myTraceLevelLabel;
  private JCheckBox mySkipExternalChangesCheckBox;
  private JBLabel myExternalChangesContextLabel;
  private JCheckBox myNotifyRemoteChangesCheckBox;
  private JComboBox<PublishConfig.PromptOnRemoteOverwrite> myPromptOnRemoteOverwriteCombo;
  private JLabel myMessageLabel;
  private JBLabel myAutoUploadMessageLabel;
  private HideableTitledPanel mySftpAdvancedPanel;
  private JCheckBox myDialogOnRemoteDnDCheckBox;

  private @NlsContexts.Label String myAutoUploadMessageLabelText;

  private JBRadioButton myNoPreservePermissions;
  private JBRadioButton myYesPreservePermissions;
  private JLabel myPreserveFilePermissionsLabel;
  private JCheckBox myDeleteOnAutouploadCheckBox;

  private int myFilePermissions;
  private int myFolderPermissions;

  private PublishConfig.PromptOnRemoteOverwrite myPromptOnRemoteOverwriteOriginal;

  private SftpAdvancedOptionsPanel mySftpAdvancedOptionsPanel;

  private boolean myShowMessage;
  private PublishConfig myConfig;


  public PublishOptionsConfigForm() {
    $$$setupUI$$$();
    myOverwriteFilesPermissionsCheckBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        myFilePermissions = myOverwriteFilesPermissionsCheckBox.isSelected() ? 0644 : -1;
        updateFilesPermissionsControls();
      }
    });

    myFilesPermissionsField.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        PermissionsDialog.Single d = new PermissionsDialog.Single(myContentPane, WDBundle.message("change.default.file.permissions.dialog.title"), myFilePermissions);
        if (d.showAndGet()) {
          myFilePermissions = d.getPermissions();
          updateFilesPermissionsControls();
        }
      }
    });

    myOverwriteFoldersPermissionsCheckBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        myFolderPermissions = myOverwriteFoldersPermissionsCheckBox.isSelected() ? 0755 : -1;
        updateFoldersPermissionsControls();
      }
    });

    myFoldersPermissionsField.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        PermissionsDialog.Single d = new PermissionsDialog.Single(myContentPane, WDBundle.message("change.default.folder.permissions.dialog.title"), myFolderPermissions);
        if (d.showAndGet()) {
          myFolderPermissions = d.getPermissions();
          updateFoldersPermissionsControls();
        }
      }
    });

    myTraceLevelCombo.setModel(new EnumComboBoxModel(PublishConfig.TraceLevel.class));
    myTraceLevelCombo.setRenderer(SimpleListCellRenderer.create("", PublishConfig.TraceLevel::getPresentableName));
    myTraceLevelLabel.setLabelFor(myTraceLevelCombo);

    myAutoUploadComboBox.setModel(new EnumComboBoxModel(PublishConfig.AutoUploadState.class));
    myAutoUploadComboBox.setRenderer(SimpleListCellRenderer.create("", value -> value.getPresentableName()));
    myAutoUploadComboBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        updateAutoUploadCombo();

        final Object selected = myAutoUploadComboBox.getSelectedItem();
        myAutoUploadMessageLabel.setVisible(selected != PublishConfig.AutoUploadState.NEVER && myAutoUploadMessageLabelText != null);

        final PublishConfig.AutoUploadState state = selected instanceof PublishConfig.AutoUploadState
                                                    ? (PublishConfig.AutoUploadState)selected : null;
        myConfig.setTempAutoUploadState(state);
      }
    });

    myPromptOnRemoteOverwriteCombo.setModel(new EnumComboBoxModel(PublishConfig.PromptOnRemoteOverwrite.class));
    myPromptOnRemoteOverwriteCombo.setRenderer(SimpleListCellRenderer.create("", value -> WDBundle.message("propmt.on.remote.overwrite." + value)));

    myMessageLabel.setIcon(UIUtil.getBalloonWarningIcon());
    myAutoUploadMessageLabel.setIcon(UIUtil.getBalloonWarningIcon());

    myPromptOnRemoteOverwriteCombo.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        updateMessage();
      }
    });

    if (SystemInfo.isWindows) {
      myPreserveFilePermissionsLabel.setVisible(false);
      myNoPreservePermissions.setVisible(false);
      myYesPreservePermissions.setVisible(false);
    }
    else {
      final ActionListener listener =
        e -> enableCustomPermissionComponents(myNoPreservePermissions.isSelected());
      myNoPreservePermissions.addActionListener(listener);
      myYesPreservePermissions.addActionListener(listener);
    }
  }

  public void setPublishConfig(@NotNull final PublishConfig config) {
    myConfig = config;
  }

  public void setShowMessage(boolean showMessage) {
    myShowMessage = showMessage;
  }

  private void updateMessage() {
    if (myPromptOnRemoteOverwriteCombo.getSelectedItem() == PublishConfig.PromptOnRemoteOverwrite.NONE) {
      myNotifyRemoteChangesCheckBox.setSelected(false);
      myNotifyRemoteChangesCheckBox.setEnabled(false);
    }
    else {
      myNotifyRemoteChangesCheckBox.setEnabled(true);
    }
    if (!myShowMessage) {
      myMessageLabel.setVisible(false);
      return;
    }
    if (myPromptOnRemoteOverwriteOriginal == PublishConfig.PromptOnRemoteOverwrite.NONE &&
        myPromptOnRemoteOverwriteCombo.getSelectedItem() != PublishConfig.PromptOnRemoteOverwrite.NONE) {
      myMessageLabel.setIcon(UIUtil.getBalloonInformationIcon());
      myMessageLabel.setText(WDBundle.message("merge.on.upload.option.on"));
      myMessageLabel.setVisible(true);
    }
    else if (myPromptOnRemoteOverwriteOriginal != PublishConfig.PromptOnRemoteOverwrite.NONE &&
             myPromptOnRemoteOverwriteCombo.getSelectedItem() == PublishConfig.PromptOnRemoteOverwrite.NONE) {
      myMessageLabel.setIcon(UIUtil.getBalloonWarningIcon());
      myMessageLabel.setText(WDBundle.message("merge.on.upload.option.off"));
      myMessageLabel.setVisible(true);
    }
    else {
      myMessageLabel.setVisible(false);
    }
  }

  private void updateAutoUploadCombo() {
    if (myAutoUploadComboBox.getSelectedItem() != PublishConfig.AutoUploadState.NEVER) {
      mySkipExternalChangesCheckBox.setEnabled(true);
      myDeleteOnAutouploadCheckBox.setEnabled(true);
    }
    else {
      mySkipExternalChangesCheckBox.setEnabled(false);
      mySkipExternalChangesCheckBox.setSelected(false);
      myDeleteOnAutouploadCheckBox.setEnabled(false);
    }
  }

  private void updateFilesPermissionsControls() {
    myFilesPermissionsField.setEnabled(myOverwriteFilesPermissionsCheckBox.isSelected());
    myFilesPermissionsField.setText(myFilePermissions == -1 ? WDBundle.message("permissions.none") : toString(myFilePermissions));
  }

  private void updateFoldersPermissionsControls() {
    myFoldersPermissionsField.setEnabled(myOverwriteFoldersPermissionsCheckBox.isSelected());
    myFoldersPermissionsField.setText(myFolderPermissions == -1 ? WDBundle.message("permissions.none") : toString(myFolderPermissions));
  }

  public boolean isModified() {
    if (myConfig.isStopOnFirstError() != myStopOnFirstError.isSelected()) {
      return true;
    }
    if (myConfig.isOverwriteAll() != myOverwriteCheckBox.isSelected()) {
      return true;
    }
    if (myConfig.isPreserveTimestamps() != myPreserveTimestamps.isSelected()) {
      return true;
    }
    if (myConfig.isDeleteMissingItems() != myDeleteMissingItems.isSelected()) {
      return true;
    }
    if (myConfig.isCreateEmptyDirectories() != myCreateEmptyDirectories.isSelected()) {
      return true;
    }
    if (myConfig.getTraceLevel() != myTraceLevelCombo.getSelectedItem()) {
      return true;
    }
    if (myConfig.isPromptOnLocalOverwrite() != myPromptOnLocalOverwrite.isSelected()) {
      return true;
    }
    if (!Comparing.strEqual(myConfig.getExcludeMask(), myExcludeTextField.getText())) {
      return true;
    }
    if (myConfig.preserveOriginalFilePermissions() != preserveOriginalFilePermissions()) {
      return true;
    }
    if (myConfig.getFilePermissions() != myFilePermissions) {
      return true;
    }
    if (myConfig.getFolderPermissions() != myFolderPermissions) {
      return true;
    }
    if (myConfig.getAutoUploadState() != myAutoUploadComboBox.getSelectedItem()) {
      return true;
    }
    if (myConfig.getAutoUploadState() != PublishConfig.AutoUploadState.NEVER) {
      if (myConfig.isAutoUploadExternalChanges() == mySkipExternalChangesCheckBox.isSelected()) {
        return true;
      }
      if (myConfig.isRemoteFilesAllowedToDisappearOnAutoupload() != myDeleteOnAutouploadCheckBox.isSelected()) {
        return true;
      }
    }
    if (myConfig.getPromptOnRemoteOverwrite() != myPromptOnRemoteOverwriteCombo.getSelectedItem()) {
      return true;
    }
    if (myNotifyRemoteChangesCheckBox.isSelected() != myConfig.isNotifyRemoteChanges()) {
      return true;
    }
    if (myDialogOnRemoteDnDCheckBox.isSelected() != myConfig.isShowDialogOnRemoteDnD()) {
      return true;
    }

    if (mySftpAdvancedOptionsPanel.isModified(GroupedServersConfigManager.getInstance(null))) {
      return true;
    }

    return false;
  }

  public void apply() {
    myConfig.setTempAutoUploadState(null);
    myConfig.setStopOnFirstError(myStopOnFirstError.isSelected());
    myConfig.setOverwriteAll(myOverwriteCheckBox.isSelected());
    myConfig.setPreserveTimestamps(myPreserveTimestamps.isSelected());
    myConfig.setDeleteMissingItems(myDeleteMissingItems.isSelected());
    myConfig.setCreateEmptyDirectories(myCreateEmptyDirectories.isSelected());
    final Object traceSelected = myTraceLevelCombo.getSelectedItem();
    myConfig.setTraceLevel(traceSelected instanceof PublishConfig.TraceLevel ? (PublishConfig.TraceLevel)traceSelected : PublishConfig.DEFAULT_TRACE_LEVEL);
    myConfig.setPromptOnLocalOverwrite(myPromptOnLocalOverwrite.isSelected());
    myConfig.setExcludeMask(myExcludeTextField.getText());
    myConfig.setPreserveOriginalFilePermissions(preserveOriginalFilePermissions());
    myConfig.setFilePermissions(myFilePermissions);
    myConfig.setFolderPermissions(myFolderPermissions);
    final Object autoUploadSelected = myAutoUploadComboBox.getSelectedItem();
    final PublishConfig.AutoUploadState autoUploadState = autoUploadSelected instanceof PublishConfig.AutoUploadState ? (PublishConfig.AutoUploadState)autoUploadSelected : PublishConfig.AutoUploadState.NEVER;
    myConfig.setAutoUploadState(autoUploadState);

    myConfig.setAutoUploadExternalChanges(autoUploadState != PublishConfig.AutoUploadState.NEVER && !mySkipExternalChangesCheckBox.isSelected());
    myConfig.setRemoteFilesAllowedToDisappearOnAutoupload(myDeleteOnAutouploadCheckBox.isSelected());

    myConfig.setPromptOnRemoteOverwrite((PublishConfig.PromptOnRemoteOverwrite)myPromptOnRemoteOverwriteCombo.getSelectedItem());
    myPromptOnRemoteOverwriteOriginal = (PublishConfig.PromptOnRemoteOverwrite)myPromptOnRemoteOverwriteCombo.getSelectedItem();
    myConfig.setNotifyRemoteChanges(myPromptOnRemoteOverwriteCombo.getSelectedItem() !=
                                    PublishConfig.PromptOnRemoteOverwrite.NONE &&
                                    myNotifyRemoteChangesCheckBox.isSelected());
    myConfig.setShowDialogOnRemoteDnD(myDialogOnRemoteDnDCheckBox.isSelected());

    mySftpAdvancedOptionsPanel.applyTo(GroupedServersConfigManager.getInstance(null));

    updateMessage();
  }

  public void reset() {
    myConfig.setTempAutoUploadState(null);
    myStopOnFirstError.setSelected(myConfig.isStopOnFirstError());
    myOverwriteCheckBox.setSelected(myConfig.isOverwriteAll());
    myPreserveTimestamps.setSelected(myConfig.isPreserveTimestamps());
    myDeleteMissingItems.setSelected(myConfig.isDeleteMissingItems());
    myCreateEmptyDirectories.setSelected(myConfig.isCreateEmptyDirectories());
    myTraceLevelCombo.setSelectedItem(myConfig.getTraceLevel());
    myPromptOnLocalOverwrite.setSelected(myConfig.isPromptOnLocalOverwrite());
    myExcludeTextField.setText(myConfig.getExcludeMask());

    myOverwriteFilesPermissionsCheckBox.setSelected(myConfig.getFilePermissions() != -1);
    myOverwriteFoldersPermissionsCheckBox.setSelected(myConfig.getFolderPermissions() != -1);

    myFilePermissions = myConfig.getFilePermissions();
    myFolderPermissions = myConfig.getFolderPermissions();
    updateFilesPermissionsControls();
    updateFoldersPermissionsControls();

    final boolean preserveOriginalFilePermissions = myConfig.preserveOriginalFilePermissions();
    myNoPreservePermissions.setSelected(!preserveOriginalFilePermissions);
    myYesPreservePermissions.setSelected(preserveOriginalFilePermissions);
    enableCustomPermissionComponents(!preserveOriginalFilePermissions);

    myAutoUploadComboBox.setSelectedItem(myConfig.getAutoUploadState());
    updateAutoUploadCombo();

    final WebServerGroupingWrap wrap = myConfig.findDefaultServerOrGroupAsWrap();
    String doubleCheckingMessage;

    myAutoUploadMessageLabelText = null;
    if (wrap == null) {
      if (myShowMessage) {
        myAutoUploadMessageLabelText = WDBundle.message("default.server.is.not.configured");
      }
    } else if (wrap.getServers().stream().noneMatch(config -> config.needsTransfer())) {
      myAutoUploadMessageLabelText = WDBundle.message("default.server.0.does.n.t.need.automatic.upload", wrap.getName(), wrap.getPresentableName());
    } else if ((doubleCheckingMessage = wrap.validateFileTransferFast()) != null) {
      myAutoUploadMessageLabelText = WDBundle.message("automatic.upload.will.not.work.because.default.server.0.is.invalid.1", wrap.getName(), doubleCheckingMessage, wrap.getPresentableName());
    } else if (!myConfig.hasValidMapping(wrap)) {
      myAutoUploadMessageLabelText = WDBundle.message("automatic.upload.will.not.work.because.default.server.0.has.no.valid.mappings", wrap.getName(), wrap.getPresentableName());
    }
    myAutoUploadMessageLabel.setText(myAutoUploadMessageLabelText);
    myAutoUploadMessageLabel.setVisible(myConfig.getAutoUploadState() != PublishConfig.AutoUploadState.NEVER && myAutoUploadMessageLabelText != null);

    mySkipExternalChangesCheckBox.setSelected(myConfig.getAutoUploadState() != PublishConfig.AutoUploadState.NEVER &&
                                              !myConfig.isAutoUploadExternalChanges());
    myDeleteOnAutouploadCheckBox.setSelected(myConfig.isRemoteFilesAllowedToDisappearOnAutoupload());

    myNotifyRemoteChangesCheckBox.setSelected(myConfig.getPromptOnRemoteOverwrite() !=
                                              PublishConfig.PromptOnRemoteOverwrite.NONE &&
                                              myConfig.isNotifyRemoteChanges());
    myPromptOnRemoteOverwriteCombo.setSelectedItem(myConfig.getPromptOnRemoteOverwrite());
    myPromptOnRemoteOverwriteOriginal = myConfig.getPromptOnRemoteOverwrite();
    myDialogOnRemoteDnDCheckBox.setSelected(myConfig.isShowDialogOnRemoteDnD());

    mySftpAdvancedOptionsPanel.resetFrom(GroupedServersConfigManager.getInstance(null));

    updateMessage();
  }

  private boolean preserveOriginalFilePermissions() {
    return myYesPreservePermissions.isSelected();
  }

  private void enableCustomPermissionComponents(final boolean isEnabled) {
    myOverwriteFilesPermissionsCheckBox.setEnabled(isEnabled);
    myOverwriteFoldersPermissionsCheckBox.setEnabled(isEnabled);
    myFilesPermissionsField.setEnabled(isEnabled && myOverwriteFilesPermissionsCheckBox.isSelected());
    myFoldersPermissionsField.setEnabled(isEnabled && myOverwriteFoldersPermissionsCheckBox.isSelected());
  }

  private static @NlsSafe String toString(int permissions) {
    return MessageFormat.format("{0} ({1})", Util.getPermissionsAsString(permissions), Util.toOctalString(permissions));
  }

  public JComponent getPreferredFocusedComponent() {
    return myExcludeTextField;
  }

  private void createUIComponents() {
    mySftpAdvancedOptionsPanel = new SftpAdvancedOptionsPanel();
    mySftpAdvancedPanel = new HideableTitledPanel(WDBundle.message("configurable.panel.title.sftp.advanced.options"), false, mySftpAdvancedOptionsPanel.getMainPanel(), false);

    myExcludeDescriptionLabel = ComponentPanelBuilder.createCommentComponent("", true);
    myExternalChangesContextLabel = ContextHelpLabel.create(WDBundle.message("options.external.changes.description"));
  }

  /**
   * Method generated by IntelliJ IDEA GUI Designer
   * >>> IMPORTANT!! <<<
   * DO NOT edit this method OR call it in your code!
   *
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    createUIComponents();
    myContentPane = new JPanel();
    myContentPane.setLayout(new GridLayoutManager(22, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myOverwriteCheckBox = new JCheckBox();
    myOverwriteCheckBox.setMargin(new Insets(2, 0, 2, 3));
    $$$loadButtonText$$$(myOverwriteCheckBox, DynamicBundle.getBundle("messages/WDBundle", PublishOptionsConfigForm.class).getString("options.overwrite.up.to.date.files"));
    myContentPane.add(myOverwriteCheckBox, new GridConstraints(4, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myPreserveTimestamps = new JCheckBox();
    myPreserveTimestamps.setMargin(new Insets(2, 0, 2, 3));
    $$$loadButtonText$$$(myPreserveTimestamps, DynamicBundle.getBundle("messages/WDBundle", PublishOptionsConfigForm.class).getString("options.preserve.files.timestamps"));
    myContentPane.add(myPreserveTimestamps, new GridConstraints(5, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myDeleteMissingItems = new JCheckBox();
    myDeleteMissingItems.setMargin(new Insets(2, 0, 2, 3));
    $$$loadButtonText$$$(myDeleteMissingItems, DynamicBundle.getBundle("messages/WDBundle", PublishOptionsConfigForm.class).getString("options.delete.target.items"));
    myContentPane.add(myDeleteMissingItems, new GridConstraints(6, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myCreateEmptyDirectories = new JCheckBox();
    myCreateEmptyDirectories.setMargin(new Insets(2, 0, 2, 3));
    $$$loadButtonText$$$(myCreateEmptyDirectories, DynamicBundle.getBundle("messages/WDBundle", PublishOptionsConfigForm.class).getString("options.create.empty.directories"));
    myContentPane.add(myCreateEmptyDirectories, new GridConstraints(7, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myPromptOnLocalOverwrite = new JCheckBox();
    myPromptOnLocalOverwrite.setMargin(new Insets(2, 0, 2, 3));
    $$$loadButtonText$$$(myPromptOnLocalOverwrite, DynamicBundle.getBundle("messages/WDBundle", PublishOptionsConfigForm.class).getString("options.prompt.on.local"));
    myContentPane.add(myPromptOnLocalOverwrite, new GridConstraints(8, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myOverwriteFilesPermissionsCheckBox = new JCheckBox();
    myOverwriteFilesPermissionsCheckBox.setMargin(new Insets(2, 0, 2, 3));
    $$$loadButtonText$$$(myOverwriteFilesPermissionsCheckBox, DynamicBundle.getBundle("messages/WDBundle", PublishOptionsConfigForm.class).getString("options.files.default.permissions"));
    myContentPane.add(myOverwriteFilesPermissionsCheckBox, new GridConstraints(12, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myOverwriteFoldersPermissionsCheckBox = new JCheckBox();
    myOverwriteFoldersPermissionsCheckBox.setMargin(new Insets(2, 0, 2, 3));
    $$$loadButtonText$$$(myOverwriteFoldersPermissionsCheckBox, DynamicBundle.getBundle("messages/WDBundle", PublishOptionsConfigForm.class).getString("options.folders.default.permissions"));
    myContentPane.add(myOverwriteFoldersPermissionsCheckBox, new GridConstraints(13, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myFilesPermissionsField = new TextFieldWithBrowseButton();
    myFilesPermissionsField.setEditable(false);
    myContentPane.add(myFilesPermissionsField, new GridConstraints(12, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(180, -1), null));
    myFoldersPermissionsField = new TextFieldWithBrowseButton();
    myFoldersPermissionsField.setEditable(false);
    myContentPane.add(myFoldersPermissionsField, new GridConstraints(13, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(180, -1), null));
    myTraceLevelLabel = new JLabel();
    $$$loadLabelText$$$(myTraceLevelLabel, DynamicBundle.getBundle("messages/WDBundle", PublishOptionsConfigForm.class).getString("options.logging"));
    myContentPane.add(myTraceLevelLabel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myStopOnFirstError = new JCheckBox();
    myStopOnFirstError.setMargin(new Insets(2, 0, 2, 3));
    $$$loadButtonText$$$(myStopOnFirstError, DynamicBundle.getBundle("messages/WDBundle", PublishOptionsConfigForm.class).getString("options.stop.on.the.first.error"));
    myContentPane.add(myStopOnFirstError, new GridConstraints(3, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myTraceLevelCombo = new ComboBox();
    myContentPane.add(myTraceLevelCombo, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(100, 22), null));
    final Spacer spacer1 = new Spacer();
    myContentPane.add(spacer1, new GridConstraints(19, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    final JLabel label1 = new JLabel();
    $$$loadLabelText$$$(label1, DynamicBundle.getBundle("messages/WDBundle", PublishOptionsConfigForm.class).getString("options.prompt.remote"));
    myContentPane.add(label1, new GridConstraints(14, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myPromptOnRemoteOverwriteCombo = new JComboBox();
    myContentPane.add(myPromptOnRemoteOverwriteCombo, new GridConstraints(14, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myMessageLabel = new JLabel();
    myMessageLabel.setText("---");
    myContentPane.add(myMessageLabel, new GridConstraints(20, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myNotifyRemoteChangesCheckBox = new JCheckBox();
    $$$loadButtonText$$$(myNotifyRemoteChangesCheckBox, DynamicBundle.getBundle("messages/WDBundle", PublishOptionsConfigForm.class).getString("options.notify.remote.changes"));
    myContentPane.add(myNotifyRemoteChangesCheckBox, new GridConstraints(15, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 1));
    myAutoUploadMessageLabel = new JBLabel();
    myAutoUploadMessageLabel.setText("---");
    myContentPane.add(myAutoUploadMessageLabel, new GridConstraints(21, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JLabel label2 = new JLabel();
    $$$loadLabelText$$$(label2, DynamicBundle.getBundle("messages/WDBundle", PublishOptionsConfigForm.class).getString("options.exclude.items.by.name"));
    myContentPane.add(label2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JPanel panel1 = new JPanel();
    panel1.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 8, 0), -1, 0, false, false));
    myContentPane.add(panel1, new GridConstraints(0, 1, 2, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, true));
    $$$loadLabelText$$$(myExcludeDescriptionLabel, DynamicBundle.getBundle("messages/WDBundle", PublishOptionsConfigForm.class).getString("options.exclude.items.description"));
    panel1.add(myExcludeDescriptionLabel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 1));
    myExcludeTextField = new JTextField();
    panel1.add(myExcludeTextField, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
    myAutoUploadComboBox = new JComboBox();
    myContentPane.add(myAutoUploadComboBox, new GridConstraints(9, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JLabel label3 = new JLabel();
    $$$loadLabelText$$$(label3, DynamicBundle.getBundle("messages/WDBundle", PublishOptionsConfigForm.class).getString("upload.changed.files.option.description"));
    myContentPane.add(label3, new GridConstraints(9, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myContentPane.add(mySftpAdvancedPanel, new GridConstraints(18, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    myDialogOnRemoteDnDCheckBox = new JCheckBox();
    myDialogOnRemoteDnDCheckBox.setMargin(new Insets(2, 0, 2, 3));
    $$$loadButtonText$$$(myDialogOnRemoteDnDCheckBox, DynamicBundle.getBundle("messages/WDBundle", PublishOptionsConfigForm.class).getString("options.warn.on.remote.moving"));
    myContentPane.add(myDialogOnRemoteDnDCheckBox, new GridConstraints(17, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JPanel panel2 = new JPanel();
    panel2.setLayout(new GridLayoutManager(2, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myContentPane.add(panel2, new GridConstraints(10, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 1));
    mySkipExternalChangesCheckBox = new JCheckBox();
    mySkipExternalChangesCheckBox.setMargin(new Insets(2, 15, 2, 3));
    $$$loadButtonText$$$(mySkipExternalChangesCheckBox, DynamicBundle.getBundle("messages/WDBundle", PublishOptionsConfigForm.class).getString("options.skip.external.changes"));
    mySkipExternalChangesCheckBox.setVisible(true);
    panel2.add(mySkipExternalChangesCheckBox, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    panel2.add(myExternalChangesContextLabel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer2 = new Spacer();
    panel2.add(spacer2, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
    myDeleteOnAutouploadCheckBox = new JCheckBox();
    $$$loadButtonText$$$(myDeleteOnAutouploadCheckBox, DynamicBundle.getBundle("messages/WDBundle", PublishOptionsConfigForm.class).getString("options.delete.remote.files.when.local.are.deleted"));
    panel2.add(myDeleteOnAutouploadCheckBox, new GridConstraints(1, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myPreserveFilePermissionsLabel = new JLabel();
    $$$loadLabelText$$$(myPreserveFilePermissionsLabel, DynamicBundle.getBundle("messages/WDBundle", PublishOptionsConfigForm.class).getString("upload.preserve.original.file.permissions"));
    myContentPane.add(myPreserveFilePermissionsLabel, new GridConstraints(11, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JPanel panel3 = new JPanel();
    panel3.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myContentPane.add(panel3, new GridConstraints(11, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    myNoPreservePermissions = new JBRadioButton();
    myNoPreservePermissions.setEnabled(true);
    myNoPreservePermissions.setSelected(true);
    $$$loadButtonText$$$(myNoPreservePermissions, DynamicBundle.getBundle("messages/WDBundle", PublishOptionsConfigForm.class).getString("options.no"));
    panel3.add(myNoPreservePermissions, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myYesPreservePermissions = new JBRadioButton();
    $$$loadButtonText$$$(myYesPreservePermissions, DynamicBundle.getBundle("messages/WDBundle", PublishOptionsConfigForm.class).getString("options.yes"));
    panel3.add(myYesPreservePermissions, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    label1.setLabelFor(myPromptOnRemoteOverwriteCombo);
    label2.setLabelFor(myExcludeTextField);
    label3.setLabelFor(myAutoUploadComboBox);
    myPreserveFilePermissionsLabel.setLabelFor(myNoPreservePermissions);
    final ButtonGroup buttonGroup;
    buttonGroup = new ButtonGroup();
    buttonGroup.add(myNoPreservePermissions);
    buttonGroup.add(myYesPreservePermissions);
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myContentPane;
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
}
