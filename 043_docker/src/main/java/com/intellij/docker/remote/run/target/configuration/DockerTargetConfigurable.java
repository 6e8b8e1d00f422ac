/*
 * Edits a target's saved state through five fields. reset copies the state into the fields,
 * isModified compares them, and apply writes them back. One tag field stands for either the built
 * image tag or the tag to pull, depending on the build flag. createComponent calls reset, so the
 * fields show the state as soon as the panel exists.
 */
package com.intellij.docker.remote.run.target.configuration;

import com.intellij.docker.i18n.DockerBundle;
import com.intellij.execution.target.LanguageRuntimeType;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;

import java.awt.GridLayout;
import java.util.Objects;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The settings page of a Docker run target: its server, its image (built or pulled) and the containers' run options. */
public class DockerTargetConfigurable implements Configurable {
  /**
   * Its getValues state is read and written directly on every call, with no copy of its own.
   */
  private final DockerTargetEnvironmentConfiguration myConfig;
  private final JTextField myServerName = new JTextField();
  private final JCheckBox myBuild = new JCheckBox(DockerBundle.message("DockerTargetConfigurable.build.text"));
  private final JTextField myDockerfile = new JTextField();
  private final JTextField myImageTag = new JTextField();
  private final JTextField myRunOptions = new JTextField();

  public DockerTargetConfigurable(@NotNull Project project, @NotNull DockerTargetEnvironmentConfiguration config,
                                  @Nullable LanguageRuntimeType<?> defaultLanguage, @Nullable Configurable parentConfigurable) {
    // Only the configuration is kept; the project, language and parent arguments are not used.
    myConfig = config;
  }

  @Override
  public String getDisplayName() {
    return "Docker";
  }

  @Override
  public JComponent createComponent() {
    // Two columns of label then field; the empty label fills the left cell of the checkbox row.
    JPanel panel = new JPanel(new GridLayout(0, 2));
    panel.add(new JLabel(DockerBundle.message("DockerTargetConfigurable.server.text")));
    panel.add(myServerName);
    panel.add(new JLabel());
    panel.add(myBuild);
    panel.add(new JLabel(DockerBundle.message("DockerTargetConfigurable.dockerfile.text")));
    panel.add(myDockerfile);
    panel.add(new JLabel(DockerBundle.message("DockerTargetConfigurable.image.tag.text")));
    panel.add(myImageTag);
    panel.add(new JLabel(DockerBundle.message("DockerTargetConfigurable.run.options.text")));
    panel.add(myRunOptions);
    reset();
    return panel;
  }

  private String imageTag(DockerTargetEnvironmentConfiguration.MyState state) {
    // Chooses the tag by the saved build flag, not by the checkbox.
    return state.getBuildNotPull() ? state.getBuildImageConfig().getBuiltImageTag() : state.getPullImageConfig().getTagToPull();
  }

  @Override
  public boolean isModified() {
    DockerTargetEnvironmentConfiguration.MyState state = myConfig.getValues();
    // Null saved values count as "", so an empty field matches a null value and is not reported as
    // a change.
    return !Objects.equals(myServerName.getText(), Objects.toString(state.getDockerServerName(), "")) || myBuild.isSelected() != state.getBuildNotPull() ||
           !Objects.equals(myDockerfile.getText(), Objects.toString(state.getBuildImageConfig().getDockerfilePath(), "")) ||
           !Objects.equals(myImageTag.getText(), Objects.toString(imageTag(state), "")) ||
           !Objects.equals(myRunOptions.getText(), Objects.toString(state.getContainerConfig().getRunCliOptions(), ""));
  }

  @Override
  public void apply() {
    DockerTargetEnvironmentConfiguration.MyState state = myConfig.getValues();
    state.setDockerServerName(myServerName.getText());
    state.setBuildNotPull(myBuild.isSelected());
    // The Dockerfile path is saved even when pulling, so it comes back if building is chosen
    // again.
    state.getBuildImageConfig().setDockerfilePath(myDockerfile.getText());
    // The tag goes where the checkbox points at apply time: showing pulled "python:3" and then
    // ticking build saves "python:3" as the built tag and leaves the pull tag as it was.
    if (myBuild.isSelected()) state.getBuildImageConfig().setBuiltImageTag(myImageTag.getText());
    else state.getPullImageConfig().setTagToPull(myImageTag.getText());
    state.getContainerConfig().setRunCliOptions(myRunOptions.getText());
  }

  @Override
  public void reset() {
    DockerTargetEnvironmentConfiguration.MyState state = myConfig.getValues();
    // A null value shows as empty text, which matches the way isModified treats null as "".
    myServerName.setText(state.getDockerServerName());
    myBuild.setSelected(state.getBuildNotPull());
    myDockerfile.setText(state.getBuildImageConfig().getDockerfilePath());
    myImageTag.setText(imageTag(state));
    myRunOptions.setText(state.getContainerConfig().getRunCliOptions());
  }
}
