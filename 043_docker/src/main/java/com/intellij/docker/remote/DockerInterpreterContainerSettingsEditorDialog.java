package com.intellij.docker.remote;

import com.intellij.docker.DockerCloudConfiguration;
import com.intellij.docker.agent.settings.DockerVolumeBindingImpl;
import com.intellij.docker.i18n.DockerBundle;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.remoteServer.configuration.RemoteServer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.jetbrains.annotations.NotNull;

/**
 * Edits the container settings of a Docker interpreter's run on a Docker server: its volume bindings, one
 * "host path:container path" a line, ":ro" at the end for a read-only one. Bindings the run adds itself are kept as they are.
 */
public class DockerInterpreterContainerSettingsEditorDialog extends DialogWrapper {
  private final DockerContainerSettings mySettings;
  private final JTextArea myBindings = new JTextArea(8, 60);

  public DockerInterpreterContainerSettingsEditorDialog(@NotNull RemoteServer<DockerCloudConfiguration> server,
                                                        @NotNull DockerContainerSettings settings) {
    super(true);
    mySettings = settings;
    setTitle(DockerBundle.message("DockerInterpreterContainerSettingsEditorDialog.title", server.getName()));
    List<String> lines = new ArrayList<>();
    for (DockerVolumeBindingImpl binding : settings.getVolumeBindings()) {
      if (binding.isEditable()) {
        lines.add(binding.getHostPath() + ":" + binding.getContainerPath() + (binding.isReadOnly() ? ":ro" : ""));
      }
    }
    myBindings.setText(String.join("\n", lines));
    init();
  }

  @Override
  protected JComponent createCenterPanel() {
    return new JScrollPane(myBindings);
  }

  /** The edited bindings replace the settings' own; a line without a container path is skipped. */
  @Override
  protected void doOKAction() {
    List<DockerVolumeBindingImpl> bindings = new ArrayList<>();
    for (DockerVolumeBindingImpl binding : mySettings.getVolumeBindings()) {
      if (!binding.isEditable()) bindings.add(binding);
    }
    for (String line : myBindings.getText().split("\n")) {
      String text = line.trim();
      boolean readOnly = text.endsWith(":ro");
      if (readOnly) text = text.substring(0, text.length() - 3);
      int colon = text.lastIndexOf(':');
      if (colon <= 0 || colon == text.length() - 1) continue;
      bindings.add(new DockerVolumeBindingImpl(text.substring(colon + 1), text.substring(0, colon), readOnly));
    }
    mySettings.setVolumeBindings(bindings);
    super.doOKAction();
  }
}
