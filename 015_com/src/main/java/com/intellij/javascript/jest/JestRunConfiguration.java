/*
 * Holds a project, replaceable run settings and an update-snapshot flag, and hands them to the
 * state, console properties, editor and check that run or edit a Jest configuration. getState
 * resolves the Jest package before building the run state, using the settings' package when one is
 * set and the project's otherwise.
 */
package com.intellij.javascript.jest;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.javascript.nodejs.util.NodePackage;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

/** A Jest run configuration: its project and run settings, and whether its next run updates the snapshots. */
public class JestRunConfiguration implements RunConfiguration {
  private final Project myProject;
  private JestRunSettings myRunSettings;
  /**
   * False until setOptionUpdateSnapshot sets it; only clearOptionUpdateSnapshot resets it.
   */
  private boolean myOptionUpdateSnapshot;

  public JestRunConfiguration(@NotNull Project project, @NotNull JestRunSettings runSettings) {
    myProject = project;
    myRunSettings = runSettings;
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  public @NotNull JestRunSettings getRunSettings() {
    return myRunSettings;
  }

  /**
   * Settings are immutable, so edits arrive as a whole new settings object.
   */
  public void setRunSettings(@NotNull JestRunSettings runSettings) {
    myRunSettings = runSettings;
  }

  public boolean isOptionUpdateSnapshot() {
    return myOptionUpdateSnapshot;
  }

  public void setOptionUpdateSnapshot() {
    myOptionUpdateSnapshot = true;
  }

  public void clearOptionUpdateSnapshot() {
    myOptionUpdateSnapshot = false;
  }

  public @NotNull JestConsoleProperties createTestConsoleProperties(@NotNull Executor executor, boolean useTerminalConsole) {
    return new JestConsoleProperties(this, executor, useTerminalConsole);
  }

  @Override
  public RunProfileState getState(@NotNull Executor executor, @NotNull ExecutionEnvironment environment) throws ExecutionException {
    // The package is resolved here, once per run, so a package set in the settings later takes
    // effect at the next run.
    return new JestRunProfileState(this, environment, getJestPackage());
  }

  @Override
  public @NotNull SettingsEditor<JestRunConfiguration> getConfigurationEditor() {
    return new JestRunConfigurationEditor(myProject);
  }

  @Override
  public void checkConfiguration() throws RuntimeConfigurationException {
    JestUtil.checkRunConfiguration(this);
  }

  /** The settings' Jest package, else the project's. */
  public @NotNull NodePackage getJestPackage() {
    NodePackage pkg = myRunSettings.getJestPackage();
    // A null package in the settings means none was chosen, and the project's Jest package stands
    // in.
    return pkg != null ? pkg : JestUtil.getJestPackage(myProject);
  }
}
