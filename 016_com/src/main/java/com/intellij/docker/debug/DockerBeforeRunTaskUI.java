/*
 * Edits a Docker before-run task with a labelled combo box of run configuration names. resetFrom
 * fills the list with each project run configuration whose server type is DockerCloudType and
 * selects the task's current name; applyTo writes the selection back. createUI only lays out the
 * label and the combo box, so resetFrom must run to populate it.
 */
package com.intellij.docker.debug;

import com.intellij.docker.DockerCloudType;
import com.intellij.docker.i18n.DockerBundle;
import com.intellij.docker.remoteDebug.RemoteServerRequestAdapterFactory;
import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.openapi.project.Project;
import com.intellij.remoteServer.impl.configuration.deployment.DeployToServerRunConfiguration;

import java.awt.BorderLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/** The page of a Docker before-run task: the project's Docker run configuration that the task runs (for any adapter factory). */
class DockerBeforeRunTaskUI {
  private final Project myProject;
  private final DockerBeforeRunTask myTask;
  /**
   * Created empty; each resetFrom call replaces its model.
   */
  private final JComboBox<String> myRunConfigs = new JComboBox<>();

  DockerBeforeRunTaskUI(@NotNull Project project, @NotNull RemoteServerRequestAdapterFactory factory, @NotNull DockerBeforeRunTask task) {
    myProject = project;
    myTask = task;
  }

  void resetFrom() {
    DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>();
    for (RunnerAndConfigurationSettings settings : RunManager.getInstance(myProject).getAllSettings()) {
      if (settings.getConfiguration() instanceof DeployToServerRunConfiguration<?, ?> runConfig &&
          runConfig.getServerType() instanceof DockerCloudType) {
        model.addElement(runConfig.getName());
      }
    }
    myRunConfigs.setModel(model);
    // A stored name that is missing from the list leaves the first added entry selected, and a
    // null name clears the selection.
    myRunConfigs.setSelectedItem(myTask.getDockerRunConfigName());
  }

  @NotNull JComponent createUI() {
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(new JLabel(DockerBundle.message("DockerBeforeRunTaskUI.runConfig.label")), BorderLayout.WEST);
    panel.add(myRunConfigs, BorderLayout.CENTER);
    return panel;
  }

  void applyTo(@NotNull DockerBeforeRunTask task) {
    // Null when nothing is selected, for example when the list is empty, which clears the task's
    // name.
    task.setDockerRunConfigName((String)myRunConfigs.getSelectedItem());
  }
}
