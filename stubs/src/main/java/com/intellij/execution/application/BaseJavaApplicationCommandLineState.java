// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.application;

import com.intellij.execution.CommonJavaRunConfigurationParameters;
import com.intellij.execution.configurations.JavaCommandLineState;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.runners.ExecutionEnvironment;

/** A run of a Java application configuration: its program and VM parameters, folder and environment. */
public abstract class BaseJavaApplicationCommandLineState<T extends RunConfigurationBase<?> & CommonJavaRunConfigurationParameters>
  extends JavaCommandLineState {
  protected final T myConfiguration;

  public BaseJavaApplicationCommandLineState(ExecutionEnvironment environment, T configuration) {
    super(environment);
    myConfiguration = configuration;
  }

  /** Copies the configuration's program and VM parameters, working folder and environment into the parameters. */
  protected void setupJavaParameters(JavaParameters params) {
    params.getProgramParametersList().addParametersString(myConfiguration.getProgramParameters());
    params.getVMParametersList().addParametersString(myConfiguration.getVMParameters());
    String folder = myConfiguration.getWorkingDirectory();
    if (folder != null && !folder.isEmpty()) params.setWorkingDirectory(folder);
    if (myConfiguration.getEnvs() != null) myConfiguration.getEnvs().forEach(params::addEnv);
  }

  public T getConfiguration() {
    return myConfiguration;
  }
}
