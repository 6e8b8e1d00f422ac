/*
 * Expands $GoExecPath$ to the file path of the go executable in the Go SDK configured for the
 * module taken from the data context. It yields null when there is no live project or the SDK
 * reports no executable.
 */
package com.selradex.watchers.macros;

import com.selradex.i18n.GoBundle;
import com.selradex.sdk.GoSdkService;
import com.intellij.ide.macro.Macro;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public final class GoExecutableMacro extends Macro {
  @Override
  public String getName() {
    return "GoExecPath";
  }

  @Override
  public String getDescription() {
    return GoBundle.message("go.macro.executable.path.description");
  }

  @Override
  public String expand(@NotNull DataContext dataContext) {
    Project project = CommonDataKeys.PROJECT.getData(dataContext);
    if (project == null || project.isDisposed()) return null;
    Module module = LangDataKeys.MODULE.getData(dataContext);
    // The SDK is looked up for the context module, which can be absent from the data context. A
    // null executable gives null rather than a path.
    VirtualFile file = GoSdkService.getInstance(project).getSdk(module).getGoExecutable();
    return file != null ? file.getPath() : null;
  }
}
