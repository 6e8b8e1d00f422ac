package com.intellij.lang.javascript.buildTools.base;

import com.intellij.ui.TextFieldWithHistory;
import com.intellij.util.execution.ParametersListUtil;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the build tools' run settings. */
public final class JsbtUtil {
  private JsbtUtil() {
  }

  /** The task names as the tasks field writes them: each one quoted where it has spaces. */
  /** The file's path under the project's folder, else its whole path. */
  public static @NotNull String getRelativePath(@NotNull com.intellij.openapi.project.Project project, @NotNull com.intellij.openapi.vfs.VirtualFile file) {
    String base = project.getBasePath();
    String path = file.getPath();
    if (base != null && path.startsWith(base + "/")) return path.substring(base.length() + 1);
    return path;
  }

  public static @NotNull List<String> encodeNames(@NotNull List<String> names) {
    List<String> result = new ArrayList<>(names.size());
    for (String name : names) result.add(ParametersListUtil.join(List.of(name)));
    return result;
  }

  /**
   * Runs the configuration of the settings as a before-launch step of the environment's run and waits for its process
   * to end; true where it ended with exit code 0.
   */
  public static boolean executeBeforeRunTask(@NotNull com.intellij.execution.runners.ExecutionEnvironment env,
                                             @NotNull com.intellij.execution.RunnerAndConfigurationSettings settings) {
    com.intellij.execution.configurations.RunConfiguration configuration = settings.getConfiguration();
    com.intellij.execution.runners.ExecutionEnvironment environment =
      new com.intellij.execution.runners.ExecutionEnvironment(env.getExecutor(), env.getProject(), configuration);
    try {
      com.intellij.execution.configurations.RunProfileState state = configuration.getState(env.getExecutor(), environment);
      com.intellij.execution.ExecutionResult result = state == null ? null : state.execute(env.getExecutor(), env.getRunner());
      com.intellij.execution.process.ProcessHandler handler = result == null ? null : result.getProcessHandler();
      if (handler == null) return false;
      handler.startNotify();
      while (!handler.isProcessTerminated()) {
        if (!handler.waitFor(1000) && Thread.currentThread().isInterrupted()) {
          handler.destroyProcess();
          com.intellij.execution.ui.ExecutionConsole console = result.getExecutionConsole();
          if (console != null) com.intellij.openapi.util.Disposer.dispose(console);
          return false;
        }
      }
      Integer exitCode = handler.getExitCode();
      return exitCode != null && exitCode == 0;
    }
    catch (com.intellij.execution.ExecutionException e) {
      com.intellij.execution.runners.ExecutionUtil.handleExecutionError(env.getProject(), "Run", configuration, e);
      return false;
    }
  }

  /** The package's problem as a setting of that name, where it is no valid package of that name; else null. */
  public static @org.jetbrains.annotations.Nullable JsbtInvalidSetting validatePackageDir(@NotNull com.intellij.javascript.nodejs.util.NodePackage pkg,
                                                                                       @NotNull String settingName,
                                                                                       @NotNull String packageName) {
    String error = pkg.getErrorMessage(packageName);
    return error == null ? null : new JsbtInvalidSetting(settingName, pkg.getSystemDependentPath(), error);
  }

  /** The field's history popup opens as the field is clicked, its entries loaded then. */
  public static void enableExpandingWithLazyHistoryLoading(@NotNull TextFieldWithHistory field) {
    field.addMouseListener(new java.awt.event.MouseAdapter() {
      @Override
      public void mouseClicked(java.awt.event.MouseEvent e) {
        field.showPopup();
      }
    });
  }

  /** A beep for each bell character the process prints (grunt rings it on a warning or a failure). */
  public static void installBeepSupport(@NotNull com.intellij.execution.process.ProcessHandler processHandler) {
    processHandler.addProcessListener(new com.intellij.execution.process.ProcessAdapter() {
      @Override
      public void onTextAvailable(@NotNull com.intellij.execution.process.ProcessEvent event, @NotNull com.intellij.openapi.util.Key outputType) {
        if (event.getText().indexOf('\u0007') >= 0 && !java.awt.GraphicsEnvironment.isHeadless()) java.awt.Toolkit.getDefaultToolkit().beep();
      }
    });
  }

  /** Where the console's editor shows the text at the offset, it is folded to the shorter text. */
  public static void foldMatchingTextAtOffset(@NotNull com.intellij.execution.ui.ConsoleView consoleView, int offset, @NotNull String text,
                                              @NotNull String foldedText) {
    com.intellij.openapi.editor.Editor editor =
      consoleView instanceof com.intellij.execution.impl.ConsoleViewImpl ? ((com.intellij.execution.impl.ConsoleViewImpl)consoleView).getEditor() : null;
    if (editor == null || !editor.getDocument().getText().startsWith(text, offset)) return;
    com.intellij.openapi.editor.FoldingModel model = editor.getFoldingModel();
    model.runBatchFoldingOperation(() -> {
      com.intellij.openapi.editor.FoldRegion region = model.addFoldRegion(offset, offset + text.length(), foldedText);
      if (region != null) region.setExpanded(false);
    });
  }
}
