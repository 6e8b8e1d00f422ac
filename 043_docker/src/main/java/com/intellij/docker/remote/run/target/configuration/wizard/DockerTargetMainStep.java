/*
 * Fills a combo box with the names of the Docker-type servers the remote-servers manager knows,
 * and lays it out with the build and pull radio buttons and two text fields. doCommit copies the
 * picks into the configuration that the wizard model holds. The list is filled only in
 * createMainPanel, so it holds names only once the panel has been made. The radio choice decides
 * which sub-config the text fields are written to.
 */
package com.intellij.docker.remote.run.target.configuration.wizard;

import com.intellij.docker.i18n.DockerBundle;
import com.intellij.docker.DockerCloudType;
import com.intellij.docker.remote.run.target.configuration.DockerTargetEnvironmentConfiguration;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.configuration.RemoteServersManager;

import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

/** The first step: the Docker server, and whether the image is built from a Dockerfile (with its tag) or pulled. */
public class DockerTargetMainStep extends DockerTargetStepBase {
  private final ComboBox<String> myServers = new ComboBox<>();
  private final JRadioButton myBuild = new JRadioButton(DockerBundle.message("DockerTargetMainStep.build.text"));
  /**
   * The trailing true starts the step with pull selected, so an untouched form commits a pull.
   */
  private final JRadioButton myPull = new JRadioButton(DockerBundle.message("DockerTargetMainStep.pull.text"), true);
  private final JTextField myDockerfile = new JTextField();
  /**
   * One tag field serves both modes: it is the tag given to a build, or the tag to pull.
   */
  private final JTextField myImageTag = new JTextField();

  public DockerTargetMainStep(@NotNull DockerTargetWizardModel model) {
    super(model);
  }

  @Override
  protected JComponent createMainPanel() {
    for (RemoteServer<?> server : RemoteServersManager.getInstance().getServers(DockerCloudType.getInstance())) {
      myServers.addItem(server.getName());
    }
    javax.swing.ButtonGroup group = new javax.swing.ButtonGroup();
    group.add(myBuild);
    group.add(myPull);
    // Zero rows means as many rows as needed in two columns, so the add order pairs each label
    // with its control and puts build and pull on one row.
    JPanel panel = new JPanel(new GridLayout(0, 2));
    panel.add(new JLabel(DockerBundle.message("DockerTargetConfigurable.server.text")));
    panel.add(myServers);
    panel.add(myBuild);
    panel.add(myPull);
    panel.add(new JLabel(DockerBundle.message("DockerTargetConfigurable.dockerfile.text")));
    panel.add(myDockerfile);
    panel.add(new JLabel(DockerBundle.message("DockerTargetConfigurable.image.tag.text")));
    panel.add(myImageTag);
    return panel;
  }

  @Override
  protected void doCommit(CommitType commitType) {
    DockerTargetEnvironmentConfiguration.MyState state = getModel().getConfiguration().getValues();
    // With no servers listed the selection is null, so a null name is stored.
    state.setDockerServerName((String)myServers.getSelectedItem());
    state.setBuildNotPull(myBuild.isSelected());
    // Only the chosen mode's sub-config is written; the other keeps what it held before.
    if (myBuild.isSelected()) {
      state.getBuildImageConfig().setDockerfilePath(myDockerfile.getText());
      state.getBuildImageConfig().setBuiltImageTag(myImageTag.getText());
    }
    else {
      state.getPullImageConfig().setTagToPull(myImageTag.getText());
    }
  }
}
