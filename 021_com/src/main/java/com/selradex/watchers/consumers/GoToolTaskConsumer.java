/*
 * Base for Go tool file-watcher templates. createDefaultOptions gives subclasses options whose
 * environment and working directory are macro references, such as "$GOROOT$". The macros in the
 * watchers.macros package resolve these only when the task runs. installGoToolIfNeeded checks
 * GOPATH for a tool's executable. If it is missing, it offers to install it once per subclass and
 * project.
 */
package com.selradex.watchers.consumers;

import com.selradex.GoFileType;
import com.selradex.codeInsight.imports.GoGetPackageFix;
import com.selradex.i18n.GoBundle;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.util.GoUtil;
import com.selradex.watchers.macros.GoBinDirsMacro;
import com.selradex.watchers.macros.GoPathMacro;
import com.selradex.watchers.macros.GoRootMacro;
import com.intellij.execution.configuration.EnvironmentVariablesData;
import com.intellij.ide.macro.ProjectFileDirMacro;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.plugins.watcher.config.BackgroundTaskConsumer;
import com.intellij.plugins.watcher.model.TaskOptions;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GoToolTaskConsumer extends BackgroundTaskConsumer {
  @Override
  public boolean isAvailable(@NotNull PsiFile file) {
    return false;
  }

  @NotNull
  protected static TaskOptions createDefaultOptions(){
    TaskOptions options = new TaskOptions();
    options.setOutput("");
    options.setImmediateSync(false);
    options.setExitCodeBehavior(TaskOptions.ExitCodeBehavior.ERROR);
    options.setFileExtension(GoFileType.INSTANCE.getDefaultExtension());
    // A linked map keeps GOROOT, GOPATH and PATH in that order. Each value is a macro reference,
    // for example "$GoBinDirs$" for PATH.
    Map<String, String> env =
      ContainerUtil.newLinkedHashMap(Pair.pair("GOROOT", "$" + new GoRootMacro().getName() + "$"), Pair.pair("GOPATH", "$" + new GoPathMacro().getName() + "$"), Pair.pair("PATH", "$" + new GoBinDirsMacro().getName() + "$"));
    // The true flag also passes the parent environment, and these three entries are added to it.
    options.setEnvData(EnvironmentVariablesData.create(env, true));
    options.setRunOnExternalChanges(false);
    options.setWorkingDir("$" + new ProjectFileDirMacro().getName() + "$");
    return options;
  }

  /**
   * The command is the executable name searched for in GOPATH. forInstall is what
   * GoGetPackageFix.installTool is asked to install. A valid executable found there ends the
   * method without any prompt.
   */
  protected void installGoToolIfNeeded(@NotNull Project project, @Nullable PsiFile context, @NotNull String command, @NotNull String forInstall) {
    Module module = GoUtil.module(context);
    VirtualFile fileByPath = GoSdkUtil.findExecutableInGoPath(command, project, module);
    if (fileByPath != null && fileByPath.isValid()) return;

    PropertiesComponent properties = PropertiesComponent.getInstance(project);
    // The key is built from the runtime subclass name, for example
    // "ask.go.tool.to.install.GoFmtTaskConsumer", so each tool consumer asks on its own.
    String askedBeforeKey = "ask.go.tool.to.install." + getClass().getSimpleName();
    if (properties.getBoolean(askedBeforeKey, false)) return;

    // The flag is stored before the dialog opens. Answering No or closing the dialog still stops
    // later prompts for this project.
    properties.setValue(askedBeforeKey, true);
    String commandName = command;
    String text = GoBundle.message("go.notification.go.tool.is.missing.text", commandName);
    if (Messages.showYesNoDialog(project, text, GoBundle.message("go.notification.install.go.tool.action.text"), null) == Messages.YES) {
      GoGetPackageFix.installTool(project, module, forInstall);
    }
  }
}
