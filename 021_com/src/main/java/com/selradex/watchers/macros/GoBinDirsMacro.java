/*
 * Expands $GoBinDirs$ to a PATH value for watcher tasks. It puts the IDE process's own PATH first
 * and the Go-specific path from GoSdkUtil second, joined with the platform path separator.
 */
package com.selradex.watchers.macros;

import com.selradex.i18n.GoBundle;
import com.selradex.sdk.GoSdkUtil;
import com.intellij.ide.macro.Macro;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.EnvironmentUtil;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public final class GoBinDirsMacro extends Macro {
  @Override
  public String getName() {
    return "GoBinDirs";
  }

  @Override
  public String getDescription() {
    return GoBundle.message("go.macro.bin.dirs.description");
  }

  @Override
  public String expand(@NotNull DataContext dataContext) {
    Project project = CommonDataKeys.PROJECT.getData(dataContext);
    // Without a live project nothing can be resolved, so the macro yields null.
    if (project == null || project.isDisposed()) return null;

    Module module = LangDataKeys.MODULE.getData(dataContext);
    Collection<String> paths = new ArrayList<>();
    // nullize with true turns an empty or blank value into null, and addIfNotNull then drops it.
    // This keeps stray separators out of the result. For example, "/usr/bin" and "" join to
    // "/usr/bin", and if both are missing the result is "".
    ContainerUtil.addIfNotNull(paths, StringUtil.nullize(EnvironmentUtil.getValue("PATH"), true));
    ContainerUtil.addIfNotNull(paths, StringUtil.nullize(GoSdkUtil.retrieveEnvironmentPathForGo(project, module), true));
    return StringUtil.join(paths, File.pathSeparator);
  }
}
