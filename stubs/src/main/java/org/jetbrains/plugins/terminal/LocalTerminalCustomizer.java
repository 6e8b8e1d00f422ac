// Stand-in for the host platform: only what the parts call.
package org.jetbrains.plugins.terminal;

import com.intellij.openapi.project.Project;

import java.util.Map;

/** The terminal plug-in's hook: changes a local terminal's command and environment, and names its start folder. */
public abstract class LocalTerminalCustomizer {
  public String[] customizeCommandAndEnvironment(Project project, String[] command, Map<String, String> envs) {
    return command;
  }

  protected String getDefaultFolder(Project project) {
    return null;
  }
}
