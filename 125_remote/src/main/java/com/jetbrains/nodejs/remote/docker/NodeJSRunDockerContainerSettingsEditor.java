/*
 * Edits the Docker container settings of a Node.js run configuration, shown only when the
 * configuration's interpreter is a remote interpreter backed by a Docker account that resolves to
 * a registered server. resetEditorFrom clones the stored settings into a working copy, and
 * applyEditorTo writes back a copy stripped of non-editable volume bindings. While the
 * auto-configure checkbox is on, a fixed non-editable binding of the project directory is held in
 * the working copy. An interpreter-change listener, registered in the constructor, re-runs
 * resetFromData so visibility follows interpreter switches. resetEditorFrom and resetFromData use
 * the UI fields built in createEditor, so createEditor must have run first.
 */
package com.jetbrains.nodejs.remote.docker;

import com.intellij.docker.DockerCloudType;
import com.intellij.docker.agent.settings.DockerVolumeBindingImpl;
import com.intellij.docker.remote.DockerContainerSettings;
import com.intellij.docker.remote.DockerCredentialsHolder;
import com.intellij.docker.remote.DockerInterpreterContainerSettingsEditorDialog;
import com.intellij.execution.ExecutionException;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterChangeListener;
import com.intellij.javascript.nodejs.interpreter.remote.NodeJSRemoteInterpreterManager;
import com.intellij.javascript.nodejs.interpreter.remote.NodeJSRemoteSdkAdditionalData;
import com.intellij.javascript.nodejs.interpreter.remote.NodeJsRemoteInterpreter;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.configuration.RemoteServersManager;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.components.JBLabel;
import com.intellij.util.Consumer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ui.FormBuilder;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.nodejs.NodeJSBundle;
import com.jetbrains.nodejs.run.NodeJsRunConfiguration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NodeJSRunDockerContainerSettingsEditor extends SettingsEditor<NodeJsRunConfiguration> {
  @NotNull
  private final Project myProject;
  private TextFieldWithBrowseButton myDockerContainerSettingsField;
  private JBLabel mySettingsLabel;
  /**
   * Working copy shown in the text field; the browse dialog and the checkbox replace or extend it,
   * and it reaches the configuration only through applyEditorTo.
   */
  private DockerContainerSettings myContainerSettings;
  /**
   * Server resolved for the current interpreter; null hides the controls and is passed as-is to
   * the settings dialog.
   */
  private RemoteServer<?> myCurrentServer;
  private JBCheckBox myGenerateCheckbox;
  private JBLabel myExplainingImageLabel;

  public NodeJSRunDockerContainerSettingsEditor(@NotNull NodeJsRunConfiguration configuration,
                                                Consumer<NodeJsInterpreterChangeListener> listeners) {
    myProject = configuration.getProject();
    listeners.consume(new NodeJsInterpreterChangeListener() {
      @Override
      public void interpreterChanged(@Nullable NodeJsInterpreter newInterpreter) {
        resetFromData(newInterpreter);
      }
    });
    // Gives the working copy a non-null default before any configuration has been loaded.
    myContainerSettings = createSettings();
  }

  @Override
  protected void resetEditorFrom(@NotNull NodeJsRunConfiguration configuration) {
    DockerContainerSettings settings = configuration.getCopyableUserData(DockerContainerSettings.KEY);
    Boolean generateImage = configuration.getCopyableUserData(NodeJSDockerUtil.GENERATE_IMAGE);
    myGenerateCheckbox.setSelected(Boolean.TRUE.equals(generateImage));
    // Cloning keeps editor changes away from the configuration's stored object until applyEditorTo
    // runs.
    myContainerSettings = settings == null ? createSettings() : settings.clone();
    if (Boolean.TRUE.equals(generateImage)) {
      // Stored settings never contain the project binding because applyEditorTo strips it, so it
      // is added back here when the flag is on.
      addHardcodedMappings();
    }
    resetFromData(configuration.getInterpreter());
  }

  @NotNull
  private static DockerContainerSettings createSettings() {
    DockerContainerSettings result = new DockerContainerSettings();
    result.setVersion(1);
    return result;
  }

  /**
   * Idempotent: returns at the first non-editable binding, so toggling or resetting twice never
   * adds a second project binding.
   */
  private void addHardcodedMappings() {
    // a non-editable binding means the hardcoded project mapping is already present
    for (DockerVolumeBindingImpl binding : myContainerSettings.getVolumeBindings()) {
      if (!binding.isEditable()) return;
    }
    DockerVolumeBindingImpl hardcodedBinding = createHardcodedBinding(myProject);
    myContainerSettings.getVolumeBindings().add(hardcodedBinding);
  }

  @NotNull
  public static DockerVolumeBindingImpl createHardcodedBinding(@NotNull Project project) {
    DockerVolumeBindingImpl hardcodedBinding = new DockerVolumeBindingImpl();
    // A null project base path becomes an empty host path rather than failing.
    hardcodedBinding.setHostPath(FileUtil.toSystemDependentName(StringUtil.notNullize(project.getBasePath())));
    hardcodedBinding.setContainerPath("/opt/project");
    hardcodedBinding.setEditable(false);
    return hardcodedBinding;
  }

  private void resetFromData(@Nullable NodeJsInterpreter interpreter) {
    myCurrentServer = tryGetServer(interpreter);
    // Both conditions are required: a matching configuration whose account name resolves to no
    // server still hides the controls.
    boolean enabled = NodeJSDockerRunConfigurationExtension.isMatchingConfiguration(myProject, interpreter) && myCurrentServer != null;
    setEnabled(enabled);
    if (enabled) {
      // The text is refreshed only when visible; while hidden it can show stale settings until the
      // next enabled reset.
      myDockerContainerSettingsField.setText(DockerContainerSettings.settingsToCli(myContainerSettings));
    }
  }

  private void setEnabled(boolean enabled) {
    mySettingsLabel.setVisible(enabled);
    myDockerContainerSettingsField.setVisible(enabled);
    myGenerateCheckbox.setVisible(enabled);
    myExplainingImageLabel.setVisible(enabled);
  }

  @Nullable
  private RemoteServer<?> tryGetServer(@Nullable NodeJsInterpreter interpreter) {
    NodeJSRemoteInterpreterManager manager = NodeJSRemoteInterpreterManager.getInstance();
    // Both tryGetServer and createEditor expect the manager to be registered.
    assert manager != null;
    try {
      NodeJsRemoteInterpreter remoteInterpreter = ObjectUtils.tryCast(interpreter, NodeJsRemoteInterpreter.class);
      if (remoteInterpreter == null) return null;
      NodeJSRemoteSdkAdditionalData additionalData = manager.getRemoteSdkAdditionalData(myProject, remoteInterpreter.getRemoteUrl());
      DockerCredentialsHolder holder = DockerCredentialsHolder.tryGetDockerCredentials(additionalData);
      if (holder == null) return null;
      String name = holder.getAccountName();
      // Null and empty account names both mean no server.
      if (!StringUtil.isNotEmpty(name)) return null;
      return RemoteServersManager.getInstance().findByName(name, DockerCloudType.getInstance());
    }
    catch (ExecutionException ignored) {
    }
    return null;
  }

  @Override
  protected void applyEditorTo(@NotNull NodeJsRunConfiguration configuration) {
    configuration.putCopyableUserData(DockerContainerSettings.KEY, filterOutHardcodedMappings());
    configuration.putCopyableUserData(NodeJSDockerUtil.GENERATE_IMAGE, myGenerateCheckbox.isSelected());
  }

  @NotNull
  private DockerContainerSettings filterOutHardcodedMappings() {
    // Copies into fresh settings so the working copy keeps its project binding; e.g. bindings
    // [project (non-editable), /data (editable)] are stored as [/data].
    DockerContainerSettings result = createSettings();
    myContainerSettings.copyTo(result);
    for (Iterator<DockerVolumeBindingImpl> it = result.getVolumeBindings().iterator(); it.hasNext(); ) {
      DockerVolumeBindingImpl binding = it.next();
      if (!binding.isEditable()) {
        it.remove();
      }
    }
    return result;
  }

  @NotNull
  @Override
  protected JComponent createEditor() {
    NodeJSRemoteInterpreterManager manager = NodeJSRemoteInterpreterManager.getInstance();
    myGenerateCheckbox = new JBCheckBox(NodeJSBundle.message("checkbox.auto.configure"));
    String comment = NodeJSBundle.message("comment.inside.docker.container.install.packages.from.package.json.map.sources.to.volume");
    myGenerateCheckbox.setToolTipText(comment);
    myGenerateCheckbox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Unchecking drops the project binding from the working copy itself; checking adds it back
        // through addHardcodedMappings.
        if (!myGenerateCheckbox.isSelected()) {
          myContainerSettings = filterOutHardcodedMappings();
        } else {
          addHardcodedMappings();
        }
        myDockerContainerSettingsField.setText(DockerContainerSettings.settingsToCli(myContainerSettings));
      }
    });
    myExplainingImageLabel = new JBLabel(comment);
    myExplainingImageLabel.setForeground(UIUtil.getInactiveTextColor());
    myExplainingImageLabel.setBorder(JBUI.Borders.empty(0, 10, 5, 0));
    mySettingsLabel = new JBLabel(NodeJSBundle.message("label.docker.container.settings"));
    assert manager != null;
    myDockerContainerSettingsField = new TextFieldWithBrowseButton();
    // The text is a read-only rendering of the settings; changes come only through the browse
    // dialog.
    myDockerContainerSettingsField.getTextField().setEditable(false);
    myDockerContainerSettingsField.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // The dialog edits a clone, so cancelling leaves the working copy untouched; only
        // confirmation swaps it in and redraws the text.
        DockerContainerSettings settingsClone = myContainerSettings.clone();
        DockerInterpreterContainerSettingsEditorDialog myDialog =
          new DockerInterpreterContainerSettingsEditorDialog((RemoteServer)myCurrentServer, settingsClone);
        if (myDialog.showAndGet()) {
          myContainerSettings = settingsClone;
          myDockerContainerSettingsField.setText(DockerContainerSettings.settingsToCli(myContainerSettings));
        }
      }
    });
    FormBuilder builder = new FormBuilder();
    // The label, field, checkbox and explanation are the same four components that setEnabled
    // shows and hides together.
    builder.addLabeledComponent(mySettingsLabel, myDockerContainerSettingsField);
    builder.addComponent(myGenerateCheckbox);
    builder.addComponent(myExplainingImageLabel);
    return builder.getPanel();
  }
}
