/*
 * Adjusts the command line of an external tool launched from the IDE. If the context's project has
 * at least one Go module, Go-specific variables are layered over the command's effective
 * environment and the Go path entry is prepended to PATH. Otherwise the command line is returned
 * untouched.
 */
package com.selradex.cli;

import com.selradex.GoEnvironmentUtil;
import com.selradex.execution.extension.GoExecutorExtension;
import com.selradex.sdk.GoSdkUtil;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Couple;
import com.intellij.tools.ToolsCustomizer;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class GoExternalToolCustomizer extends ToolsCustomizer {

  @NotNull
  @Override
  public GeneralCommandLine customizeCommandLine(@NotNull DataContext dc, @NotNull GeneralCommandLine commandLine) {
    Project project = CommonDataKeys.PROJECT.getData(dc);
    // A null project or a project with no Go modules makes the call a no-op.
    boolean applicable = project != null && !GoSdkUtil.getGoModules(project).isEmpty();
    if (applicable) {
      // The module may be null when the data context has none; it is passed on as is.
      Module module = LangDataKeys.MODULE.getData(dc);
      Map<String, String> newEnvironment = GoExecutorExtension.getGoSpecificEnvironment(project, module, commandLine.getEffectiveEnvironment());
      String path = GoExecutorExtension.getGoSpecificPathVariable(project, module);
      if (!path.isEmpty()) {
        // The pair is built from the command's effective environment, and put replaces any entry
        // of the same name that the Go environment already holds.
        Couple<String> pathEntry = GoEnvironmentUtil.prependPathEntry(path, commandLine.getEffectiveEnvironment());
        newEnvironment.put(pathEntry.first, pathEntry.second);
      }
      return commandLine.withEnvironment(newEnvironment);
    }
    return commandLine;
  }
}
