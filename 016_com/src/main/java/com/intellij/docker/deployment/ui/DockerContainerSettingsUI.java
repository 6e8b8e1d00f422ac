/*
 * Builds the two-column panel of a container's run settings, loads it from a deployment
 * configuration and writes it back, and turns its current state into a docker run command builder.
 * The constructor lays out the rows once; resetEditorFrom fills the widgets, applyEditorTo copies
 * them out, and prepareRunCliBuilder reads the widgets directly, so it reflects edits not yet
 * applied to the configuration. setContextFolder only changes how the volume field renders
 * relative host paths.
 */
package com.intellij.docker.deployment.ui;

import com.intellij.docker.DockerDeploymentConfiguration;
import com.intellij.docker.cli.DockerRunCliBuilder;
import com.intellij.docker.i18n.DockerBundle;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import java.awt.GridLayout;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

/**
 * The container rows of the Dockerfile and image pages: port bindings, volumes, environment variables, the command
 * and the other {@code docker run} options.
 */
class DockerContainerSettingsUI {
  /**
   * A GridLayout with zero rows and two columns grows by one row per two components, so every row
   * must add exactly a label and a field, or every later row shifts out of alignment.
   */
  private final JPanel myMainPanel = new JPanel(new GridLayout(0, 2));
  private final DockerPortBindingsField myPortBindingsField = new DockerPortBindingsField();
  private final JCheckBox myPublishAllPorts = new JCheckBox(DockerBundle.message("DockerPortBindingRuntimeEditor.publish.ports.checkbox.title"));
  private final DockerVolumeBindingsField myVolumeBindingsField = new DockerVolumeBindingsField();
  private final DockerEnvVarsField myEnvVarsField;
  private final JTextField myCommandField = new JTextField();
  private final JTextField myRunOptionsField = new JTextField();

  DockerContainerSettingsUI(@NotNull Project project) {
    myEnvVarsField = new DockerEnvVarsField(DockerBundle.message("DockerContainerSettingsUI.env.vars.text"),
                                            DockerBundle.message("DockerContainerSettingsUI.env.vars.empty"));
    addRow(DockerBundle.message("DockerPortBindingRuntimeEditor.name"), myPortBindingsField);
    // A blank label fills the left cell so the checkbox sits in the field column and keeps the
    // grid's pairs aligned.
    myMainPanel.add(new JLabel());
    myMainPanel.add(myPublishAllPorts);
    addRow(DockerBundle.message("DockerContainerSettingsUI.volumes.text"), myVolumeBindingsField);
    addRow(DockerBundle.message("DockerContainerSettingsUI.env.vars.text"), myEnvVarsField);
    addRow(DockerBundle.message("DockerContainerSettingsUI.command.text"), myCommandField);
    addRow(DockerBundle.message("DockerContainerSettingsUI.run.options.text"), myRunOptionsField);
  }

  private void addRow(String label, java.awt.Component field) {
    myMainPanel.add(new JLabel(label));
    myMainPanel.add(field);
  }

  public JPanel getMainPanel() {
    return myMainPanel;
  }

  public void setContextFolder(File contextFolder) {
    myVolumeBindingsField.setContextFolder(contextFolder);
  }

  public void resetEditorFrom(@NotNull DockerDeploymentConfiguration configuration) {
    myPortBindingsField.setBindings(configuration.getPortBindings(), false);
    myPublishAllPorts.setSelected(configuration.isPublishAllPorts());
    myVolumeBindingsField.setBindings(configuration.getVolumeBindings(), false);
    myEnvVarsField.setEnvVars(configuration.getEnvVars());
    myCommandField.setText(configuration.getCommand());
    myRunOptionsField.setText(configuration.getRunCliOptions());
  }

  public void applyEditorTo(@NotNull DockerDeploymentConfiguration configuration) {
    // The bindings are copied into new lists so the configuration does not hold the field's own
    // list.
    configuration.setPortBindings(new java.util.ArrayList<>(myPortBindingsField.getBindings()));
    configuration.setPublishAllPorts(myPublishAllPorts.isSelected());
    configuration.setVolumeBindings(new java.util.ArrayList<>(myVolumeBindingsField.getBindings()));
    configuration.setEnvVars(myEnvVarsField.getEnvVars());
    // nullize with true turns empty or whitespace-only text into null, so a blank command or
    // options field is stored as absent rather than as a blank string.
    configuration.setCommand(StringUtil.nullize(myCommandField.getText(), true));
    configuration.setRunCliOptions(StringUtil.nullize(myRunOptionsField.getText(), true));
  }

  /**
   * Options are added in a fixed order: -P when all ports are published, one -p per port binding,
   * one -v per volume, one --env name=value per pair, then the free-form run options, and the
   * command last; the image tag goes to the constructor.
   */
  public DockerRunCliBuilder prepareRunCliBuilder(String imageTag) {
    DockerRunCliBuilder builder = new DockerRunCliBuilder(imageTag);
    if (myPublishAllPorts.isSelected()) builder.addOptions("-P");
    myPortBindingsField.getBindings().forEach(b -> builder.addOption("-p", myPortBindingsField.stringify(b)));
    myVolumeBindingsField.getBindings().forEach(b -> builder.addOption("-v", myVolumeBindingsField.stringify(b)));
    myEnvVarsField.getPairs().forEach((name, value) -> builder.addOption("--env", name + "=" + value));
    builder.addOptions(myRunOptionsField.getText());
    builder.setCommand(myCommandField.getText());
    return builder;
  }
}
