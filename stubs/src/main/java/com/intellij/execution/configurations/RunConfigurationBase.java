// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.configurations;

public abstract class RunConfigurationBase<T> extends com.intellij.openapi.util.UserDataHolderBase implements RunConfiguration {
  private com.intellij.openapi.project.Project myProject;
  private ConfigurationFactory myFactory;
  private String myName;
  private java.util.List<com.intellij.execution.BeforeRunTask<?>> myBeforeRunTasks = new java.util.ArrayList<>();

  protected RunConfigurationBase() {
  }

  protected RunConfigurationBase(com.intellij.openapi.project.Project project, ConfigurationFactory factory, String name) {
    myProject = project;
    myFactory = factory;
    myName = name;
  }

  @Override
  public com.intellij.openapi.project.Project getProject() {
    return myProject;
  }

  public ConfigurationFactory getFactory() {
    return myFactory;
  }

  /** The type of the factory that made the configuration. */
  @Override
  public ConfigurationType getType() {
    // The platform gives an unknown type here, not null.
    return myFactory == null ? null : myFactory.getType();
  }

  @Override
  public String getName() {
    return myName;
  }

  @Override
  public void setName(String name) {
    myName = name;
  }

  public java.util.List<com.intellij.execution.BeforeRunTask<?>> getBeforeRunTasks() {
    return myBeforeRunTasks;
  }

  public void setBeforeRunTasks(java.util.List<com.intellij.execution.BeforeRunTask<?>> tasks) {
    myBeforeRunTasks = new java.util.ArrayList<>(tasks);
  }

  @Override
  public RunConfiguration clone() {
    try {
      @SuppressWarnings("unchecked") RunConfigurationBase<T> copy = (RunConfigurationBase<T>)super.clone();
      // Only the task list is copied; the platform's clone also copies the stored options.
      copy.myBeforeRunTasks = new java.util.ArrayList<>(myBeforeRunTasks);
      return copy;
    }
    catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }
}
