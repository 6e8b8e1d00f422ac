// Stand-in for the host platform: only what the parts call.
package com.intellij.execution;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

import javax.swing.Icon;

/** Makes and runs the steps before a run of one kind; registered under this point, created for the project. */
public abstract class BeforeRunTaskProvider<T extends BeforeRunTask<?>> {
  public static final ExtensionPointName<BeforeRunTaskProvider<?>> EP_NAME =
    ExtensionPointName.create("com.intellij.stepsBeforeRunProvider");

  public abstract Key<T> getId();

  public abstract String getName();

  public Icon getIcon() {
    return null;
  }

  public Icon getTaskIcon(T task) {
    return null;
  }

  public String getDescription(T task) {
    return getName();
  }

  public boolean isConfigurable() {
    return false;
  }

  public abstract T createTask(RunConfiguration runConfiguration);

  public boolean configureTask(RunConfiguration runConfiguration, T task) {
    return false;
  }

  public boolean canExecuteTask(RunConfiguration configuration, T task) {
    return true;
  }

  public abstract boolean executeTask(DataContext context, RunConfiguration configuration, ExecutionEnvironment environment, T task);

  /** The registered provider of that id (the stand-in host has one project). */
  @SuppressWarnings("unchecked")
  public static <T extends BeforeRunTask<?>> BeforeRunTaskProvider<T> getProvider(Project project, Key<T> key) {
    for (BeforeRunTaskProvider<?> provider : EP_NAME.getExtensionList()) {
      if (provider.getId() == key) return (BeforeRunTaskProvider<T>)provider;
    }
    return null;
  }
}
