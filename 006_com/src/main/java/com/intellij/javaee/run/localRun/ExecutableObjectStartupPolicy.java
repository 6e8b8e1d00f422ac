package com.intellij.javaee.run.localRun;

import com.intellij.execution.runners.ProgramRunner;

import org.jetbrains.annotations.Nullable;

/** How a local server is started and stopped by scripts: the default scripts for a runner and their environment. */
public interface ExecutableObjectStartupPolicy {
  @Nullable
  ScriptsHelper getStartupHelper();

  @Nullable
  ScriptsHelper getShutdownHelper();

  @Nullable
  EnvironmentHelper getEnvironmentHelper();

  @Nullable
  default ScriptHelper createStartupScriptHelper(ProgramRunner<?> runner) {
    throw new AbstractMethodError();
  }

  @Nullable
  default ScriptHelper createShutdownScriptHelper(ProgramRunner<?> runner) {
    throw new AbstractMethodError();
  }
}
