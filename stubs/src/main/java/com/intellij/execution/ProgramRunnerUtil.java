// Stand-in for the host platform: only what the parts call.
package com.intellij.execution;

/** Runs run configurations; the stand-in host runs none. */
public final class ProgramRunnerUtil {
  private ProgramRunnerUtil() {
  }

  public static void executeConfiguration(RunnerAndConfigurationSettings configuration, Executor executor) {
  }
}
