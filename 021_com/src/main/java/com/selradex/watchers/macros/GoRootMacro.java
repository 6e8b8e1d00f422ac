/*
 * Expands $GOROOT$ to the local path of the home directory of the Go SDK for the context module.
 * GoToolTaskConsumer uses it as the GOROOT variable of watcher tasks.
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
import com.intellij.openapi.vfs.VfsUtilCore;

import org.jetbrains.annotations.NotNull;

public final class GoRootMacro extends Macro {
  @Override
  public String getName() {
    return "GOROOT";
  }

  @Override
  public String getDescription() {
    return GoBundle.message("go.macro.file.go.root.description");
  }

  @Override
  public String expand(@NotNull DataContext dataContext) {
    Project project = CommonDataKeys.PROJECT.getData(dataContext);
    if (project == null || project.isDisposed()) return null;
    Module module = LangDataKeys.MODULE.getData(dataContext);
    return VfsUtilCore.urlToPath(GoSdkService.getInstance(project).getSdk(module).getHomeUrl());
  }
}
