// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.impl;

import com.intellij.execution.configurations.ConfigurationPerRunnerSettings;
import com.intellij.execution.configurations.RunnerSettings;

/** The debugger's settings of a run: whether it debugs a local process. */
public class GenericDebuggerRunnerSettings implements RunnerSettings, ConfigurationPerRunnerSettings {
  public boolean LOCAL = true;
}
