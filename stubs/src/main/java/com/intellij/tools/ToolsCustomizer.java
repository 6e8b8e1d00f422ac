// Stand-in for the host platform: only what the parts call.
package com.intellij.tools;

import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.actionSystem.DataContext;

/** Changes the command line of an external tool before it runs. */
public abstract class ToolsCustomizer {
  public GeneralCommandLine customizeCommandLine(DataContext dataContext, GeneralCommandLine commandLine) {
    return commandLine;
  }
}
