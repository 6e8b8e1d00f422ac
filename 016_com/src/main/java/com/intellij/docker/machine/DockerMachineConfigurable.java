/*
 * Edits the docker-machine path held in the application's DockerSettings through one text field.
 * reset copies the stored path into the field, isModified compares the trimmed text with the
 * stored path, and apply writes the trimmed text back. The panel is built on the first
 * createComponent call and reused after that.
 */
package com.intellij.docker.machine;

import com.intellij.docker.DockerSettings;
import com.intellij.docker.i18n.DockerBundle;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.util.text.StringUtil;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** The settings page of the docker-machine program's path; the Docker server page reads the path typed here before it is applied. */
public class DockerMachineConfigurable implements Configurable {
  private final JTextField myExecutableField = new JTextField();
  private JPanel myPanel;

  @Override
  public String getDisplayName() {
    return DockerBundle.message("DockerMachineConfigurable.display.name");
  }

  @Override
  public String getHelpTopic() {
    return "reference.settingsDialog.application.dockerMachine";
  }

  @Override
  public JComponent createComponent() {
    // Built only once. The text field is created with the object, so reset and
    // getDockerMachineExecutable work even before the panel exists.
    if (myPanel == null) {
      myPanel = new JPanel(new BorderLayout());
      myPanel.add(new JLabel(DockerBundle.message("DockerMachineConfigurable.executable.label")), BorderLayout.WEST);
      myPanel.add(myExecutableField, BorderLayout.CENTER);
    }
    return myPanel;
  }

  public String getDockerMachineExecutable() {
    // Trimmed, so surrounding spaces neither count as a change nor get stored.
    return myExecutableField.getText().trim();
  }

  @Override
  public boolean isModified() {
    // notNullize makes an unset path (null) equal to an empty field, so an empty field over an
    // unset path is not reported as modified.
    return !StringUtil.equals(getDockerMachineExecutable(), StringUtil.notNullize(DockerSettings.getInstance().getDockerMachinePath()));
  }

  @Override
  public void apply() {
    // nullize stores an empty field as null: text of "  " trims to "" and clears the setting.
    DockerSettings.getInstance().setDockerMachinePath(StringUtil.nullize(getDockerMachineExecutable()));
  }

  @Override
  public void reset() {
    myExecutableField.setText(StringUtil.notNullize(DockerSettings.getInstance().getDockerMachinePath()));
  }
}
