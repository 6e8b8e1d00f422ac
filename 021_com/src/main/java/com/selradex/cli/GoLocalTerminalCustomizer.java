package com.selradex.cli;

import com.selradex.GoEnvironmentUtil;
import com.selradex.GoOsManager;
import com.selradex.execution.extension.GoExecutorExtension;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.EnvironmentUtil;

import java.io.File;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.terminal.LocalTerminalCustomizer;

public class GoLocalTerminalCustomizer extends LocalTerminalCustomizer {
  /**
   * Keys built from these prefixes carry each value a second time, alongside the plain variable.
   */
  @NonNls private static final String INTELLIJ_FORCE_SET_PREFIX = "_INTELLIJ_FORCE_SET_";
  @NonNls private static final String INTELLIJ_FORCE_PREPEND_PREFIX = "_INTELLIJ_FORCE_PREPEND_";

  @Nullable
  @Override
  protected String getDefaultFolder(Project project) {
    // Both methods use singleModule. A project with zero modules or several modules yields null
    // and takes the superclass defaults.
    Module module = singleModule(project);
    if (module != null) {
      VirtualFile[] contentRoots = ModuleRootManager.getInstance(module).getContentRoots();
      // Only a single content root is an unambiguous start folder. Zero or several roots fall back
      // to the superclass default.
      if (contentRoots.length == 1) {
        return contentRoots[0].getPath();
      }
    }
    return super.getDefaultFolder(project);
  }

  @Override
  public String[] customizeCommandAndEnvironment(Project project, String[] command, Map<String, String> envs) {
    // The module is null unless the project has exactly one.
    Map<String, String> goEnv = GoExecutorExtension.getGoSpecificEnvironment(project, singleModule(project), envs);
    for (Map.Entry<String, String> entry : goEnv.entrySet()) {
      envs.put(entry.getKey(), entry.getValue());
      // Each Go variable is written twice, under its plain name and a prefixed copy. Both writes
      // overwrite existing entries, and envs is mutated in place before being passed to the
      // superclass.
      envs.put(INTELLIJ_FORCE_SET_PREFIX + entry.getKey(), entry.getValue());
    }
    // Unlike the environment above, the path is always computed with a null module.
    String path = GoExecutorExtension.getGoSpecificPathVariable(project, null);
    if (!path.isEmpty()) {
      // Example: a path of "/go/bin" gives "_INTELLIJ_FORCE_PREPEND_PATH" = "/go/bin:" where
      // File.pathSeparator is ":". On Windows, that separator is ";".
      envs.put(INTELLIJ_FORCE_PREPEND_PREFIX + "PATH", path + File.pathSeparator);
      if (GoOsManager.isWindows()) {
        // On Windows, the plain PATH entry is also replaced. It is derived from the IDE process
        // environment, not from envs.
        Couple<String> entry = GoEnvironmentUtil.prependPathEntry(path, EnvironmentUtil.getEnvironmentMap());
        envs.put(entry.first, entry.second);
      }
    }
    return super.customizeCommandAndEnvironment(project, command, envs);
  }

  @Nullable
  private static Module singleModule(@NotNull Project project) {
    Module[] modules = ModuleManager.getInstance(project).getModules();
    // Returns null for zero modules or more than one, so callers fall back to project-wide
    // behaviour.
    return modules.length == 1 ? modules[0] : null;
  }
}
