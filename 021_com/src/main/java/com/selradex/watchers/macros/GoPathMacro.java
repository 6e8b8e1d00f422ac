/*
 * Expands $GOPATH$ to the GOPATH that GoSdkUtil computes for the context project and module.
 * GoToolTaskConsumer puts this macro into the GOPATH variable of watcher tasks.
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

import org.jetbrains.annotations.NotNull;

public final class GoPathMacro extends Macro {
  @Override
  public String getName() {
    return "GOPATH";
  }

  @Override
  public String getDescription() {
    return GoBundle.message("go.macro.file.go.path.description");
  }

  @Override
  public String expand(@NotNull DataContext dataContext) {
    Project project = CommonDataKeys.PROJECT.getData(dataContext);
    // A missing or disposed project yields null, so GoSdkUtil is called only with a live project.
    if (project == null || project.isDisposed()) return null;
    Module module = LangDataKeys.MODULE.getData(dataContext);
    return GoSdkUtil.retrieveGoPath(project, module);
  }
}
