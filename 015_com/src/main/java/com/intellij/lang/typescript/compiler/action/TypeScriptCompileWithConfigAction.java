/*
 * Compiles the project described by a selected config file through the TypeScript service
 * responsible for that file, then shows the resulting errors in the TypeScript tool window.
 * actionPerformed checks three things first: the project, the config from getConfigFile and the
 * settings through canUseOnlyConfigs, and subclasses may override the last two. It then gets a
 * future of errors from the service, waits for it on a pooled thread and hands the errors back to
 * the UI thread to be logged. Whenever a step yields null, the action stops without a message.
 */
package com.intellij.lang.typescript.compiler.action;

import com.intellij.lang.javascript.integration.JSAnnotationError;
import com.intellij.lang.javascript.service.JSLanguageServiceResultContainer;
import com.intellij.lang.javascript.service.JSLanguageServiceUtil;
import com.intellij.lang.javascript.service.ui.JSLanguageServiceToolWindowManager;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerService;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerSettings;
import com.intellij.lang.typescript.compiler.TypeScriptToolWindowProvider;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.concurrent.Future;

/** Compiles the project of a tsconfig with the file's TypeScript service and shows the errors in the tool window. */
public class TypeScriptCompileWithConfigAction extends AnAction {
  public TypeScriptCompileWithConfigAction(@Nullable String text, @Nullable String description, @Nullable Icon icon) {
    super(text, description, icon);
  }

  /** Whether a config's project may be compiled: with the service on. */
  protected boolean canUseOnlyConfigs(@NotNull Project project, TypeScriptCompilerSettings settings) {
    // Null settings turn the action off instead of failing.
    return settings != null && settings.useService();
  }

  /** The config to compile: the selected file. */
  protected @Nullable VirtualFile getConfigFile(@Nullable DataContext dataContext) {
    // Reads the selected virtual file from the action's data; a null context gives null.
    return dataContext == null ? null : dataContext.getData(CommonDataKeys.VIRTUAL_FILE);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    VirtualFile config = getConfigFile(e.getDataContext());
    // All three checks pass before any service is looked up; no project, no selected file or a
    // service that is off ends the action silently.
    if (project == null || config == null || !canUseOnlyConfigs(project, TypeScriptCompilerSettings.getSettings(project))) return;
    TypeScriptCompilerService service = TypeScriptCompilerService.getServiceForFile(project, config, false);
    // No service for the config, or a service that returns no future, leaves nothing to wait for.
    Future<JSLanguageServiceResultContainer> future = service == null ? null : service.compileConfigProjectAndGetErrors(config);
    if (future == null) return;
    // The wait is bounded by the service timeout and runs off the UI thread; a null result shows
    // nothing.
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      JSLanguageServiceResultContainer result = JSLanguageServiceUtil.awaitFuture(future, JSLanguageServiceUtil.getTimeout());
      if (result == null) return;
      // The tool window is touched only on the UI thread, hence invokeLater.
      ApplicationManager.getApplication().invokeLater(() -> {
        JSLanguageServiceToolWindowManager toolWindow = TypeScriptToolWindowProvider.getToolWindow(project, true);
        // The results are copied into an immutable list before logging; if there is no tool
        // window, the errors are dropped.
        if (toolWindow != null) toolWindow.logProjectErrors(ContainerUtil.immutableList(result.results.toArray(new JSAnnotationError[0])), true);
      });
    });
  }
}
