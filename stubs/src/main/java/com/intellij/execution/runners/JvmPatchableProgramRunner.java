// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunnerSettings;

/** A runner that adds to a Java program's parameters (the debugger's and profilers' agents, for example). */
public abstract class JvmPatchableProgramRunner<Settings extends RunnerSettings> implements ProgramRunner<Settings> {
  public void patch(JavaParameters javaParameters, RunnerSettings settings, RunProfile runProfile, boolean beforeExecution)
    throws ExecutionException {
  }
}
