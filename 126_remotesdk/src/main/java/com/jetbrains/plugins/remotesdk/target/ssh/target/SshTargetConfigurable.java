/*
 * Settings page for an SSH run target that edits three values of its configuration: the chosen SSH
 * configuration, the project folder on the target and the rsync flag. createComponent builds the
 * combo box and then fills every field from the configuration. Until it has run, isModified
 * reports no change and apply and reset do nothing. disposeUIResources releases the combo box and
 * puts a fresh disposable in place, so the page can be built again.
 */
package com.jetbrains.plugins.remotesdk.target.ssh.target;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.ssh.config.unified.SshConfig;
import com.intellij.ssh.ui.unified.SshConfigComboBox;
import com.intellij.ssh.ui.unified.SshConfigVisibility;
import com.intellij.util.ui.FormBuilder;

import java.util.Objects;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

/** The page of an SSH run target: its SSH configuration, the project's folder on the target, and whether rsync copies files. */
public class SshTargetConfigurable implements Configurable {
  private final Project myProject;
  private final SshTargetEnvironmentConfiguration myConfig;
  private Disposable myDisposable = Disposer.newDisposable();
  /**
   * Stays null until createComponent runs; the other methods use null to mean the page has not
   * been built.
   */
  private SshConfigComboBox mySshConfigs;
  private final JTextField myProjectRoot = new JTextField();
  private final JCheckBox myUseRsync = new JCheckBox("Use rsync");

  public SshTargetConfigurable(@NotNull Project project, @NotNull SshTargetEnvironmentConfiguration config) {
    myProject = project;
    myConfig = config;
  }

  @Override
  public String getDisplayName() {
    return "SSH";
  }

  @Override
  public JComponent createComponent() {
    // Only application-level SSH configurations are listed.
    mySshConfigs = new SshConfigComboBox(myProject, myDisposable, SshConfigVisibility.App);
    reset();
    return FormBuilder.createFormBuilder()
      .addLabeledComponent("SSH configuration:", mySshConfigs)
      .addLabeledComponent("Project folder on the target:", myProjectRoot)
      .addComponent(myUseRsync)
      .getPanel();
  }

  @Override
  public boolean isModified() {
    // The folder is compared after trimming, which is what apply stores, so added spaces alone do
    // not mark the page as changed.
    return mySshConfigs != null &&
           (!Objects.equals(selectedConfig(), myConfig.findSshConfig(myProject)) ||
            !myProjectRoot.getText().trim().equals(myConfig.getProjectRootOnTarget()) ||
            myUseRsync.isSelected() != myConfig.getUseRsync());
  }

  @Override
  public void apply() {
    if (mySshConfigs == null) return;
    myConfig.setSshConfig(selectedConfig());
    myConfig.setProjectRootOnTarget(myProjectRoot.getText().trim());
    myConfig.setUseRsync(myUseRsync.isSelected());
  }

  @Override
  public void reset() {
    if (mySshConfigs == null) return;
    SshConfig config = myConfig.findSshConfig(myProject);
    // The combo box is reloaded with the stored configuration's id, so that entry is selected; if
    // no configuration is found, null is passed.
    mySshConfigs.reload(config == null ? null : config.createPresentableId(), SshConfigVisibility.App);
    myProjectRoot.setText(myConfig.getProjectRootOnTarget());
    myUseRsync.setSelected(myConfig.getUseRsync());
  }

  @Override
  public void disposeUIResources() {
    Disposer.dispose(myDisposable);
    // The field is not final so that it can be replaced here; a later createComponent then gets a
    // parent that has not been disposed.
    myDisposable = Disposer.newDisposable();
  }

  private SshConfig selectedConfig() {
    return mySshConfigs.getSelectedSshConfig();
  }
}
