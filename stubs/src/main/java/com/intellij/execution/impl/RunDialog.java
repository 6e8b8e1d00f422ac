// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.impl;

import com.intellij.execution.Executor;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.openapi.project.Project;

/** The run configuration's editor dialog; the stand-in host shows none, so it is closed as cancelled. */
public class RunDialog {
  public static boolean editConfiguration(Project project, RunnerAndConfigurationSettings configuration, String title, Executor executor) {
    return false;
  }

  public static boolean editConfiguration(Project project, RunnerAndConfigurationSettings configuration, String title) {
    return false;
  }
}
