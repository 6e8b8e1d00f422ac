/*
 * Base for panels that edit a running container's settings. A subclass fills the placeholder
 * inside the main panel and builds a container config from its fields. save builds that config and
 * passes it to the applier given at construction.
 */
package com.intellij.docker.view;

import com.intellij.docker.agent.settings.DockerAgentContainerConfig;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * Edits some of a running container's settings; saving hands the edited settings to the applier
 * (the container's runtime updates the container with them).
 */
public abstract class DockerRuntimeEditorBase {
  private final String myName;
  private final ConfigApplier myOnSave;
  private final JPanel myMainPanel = new JPanel(new BorderLayout());
  private final JPanel myEditorPlaceholder = new JPanel(new BorderLayout());

  protected DockerRuntimeEditorBase(String name, ConfigApplier onSave) {
    myName = name;
    myOnSave = onSave;
    // The placeholder fills the main panel's center, so a subclass's content takes all of its
    // space.
    myMainPanel.add(myEditorPlaceholder, BorderLayout.CENTER);
  }

  public String getName() {
    return myName;
  }

  public JPanel getMainPanel() {
    return myMainPanel;
  }

  protected JPanel getEditorPlaceholder() {
    return myEditorPlaceholder;
  }

  protected abstract DockerAgentContainerConfig createConfig();

  protected abstract @NotNull String getContextHelpId();

  public void save() {
    // The config is built when save is called, so it reflects the editor's state at that moment.
    myOnSave.apply(createConfig());
  }

  public interface ConfigApplier {
    void apply(DockerAgentContainerConfig config);
  }
}
