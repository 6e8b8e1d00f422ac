/*
 * Defines the extension point through which plugins offer a background task for a file. Callers
 * check isAvailable, take the options template, then adjust a copy with additionalConfiguration
 * and configureWithLastOptions. The template's name and description also build the message shown
 * to the user. Static helpers look up a consumer registered for a file type and resolve an
 * executable on PATH.
 */
package com.intellij.plugins.watcher.config;

import com.intellij.execution.configurations.PathEnvironmentVariableUtil;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.plugins.watcher.BackgroundTaskBundle;
import com.intellij.plugins.watcher.model.TaskOptions;
import com.intellij.psi.PsiFile;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BackgroundTaskConsumer {
  /**
   * Every registered consumer is read from this extension point, both for settings search and for
   * the file-type lookup below.
   */
  public static final ExtensionPointName<BackgroundTaskConsumer> EP_NAME = ExtensionPointName
    .create("com.intellij.plugins.watcher.consumer");

  public abstract boolean isAvailable(@NotNull PsiFile file);

  @NotNull
  public abstract TaskOptions getOptionsTemplate();

  public void additionalConfiguration(@NotNull Project project,
                                      @Nullable PsiFile psiFile,
                                      @NotNull TaskOptions options) {
  }

  public @NlsContexts.Label String getConsumeMessage() {
    TaskOptions templateOptions = getOptionsTemplate();
    // An empty or null description picks the shorter message, so only the template name is shown.
    return StringUtil.isEmpty(templateOptions.getDescription()) ?
           BackgroundTaskBundle.message("editor.notification.question.available.for.file", templateOptions.getName()) :
           BackgroundTaskBundle.message("editor.notification.question.available.for.file.with.description", templateOptions.getName(),
                                              templateOptions.getDescription());
  }

  public void configureWithLastOptions(TaskOptions options, @Nullable TaskOptions lastRunOptions) {
    // Only fills the program when it is empty, so a path the user has already set is never
    // overwritten by the last run's path.
    boolean pathEmpty = StringUtil.isEmpty(options.getProgram());
    if (pathEmpty && lastRunOptions != null) {
      options.setProgram(lastRunOptions.getProgram());
    }
  }

  /**
   * Try to find executable file in PATH.
   *
   * @param executablePath path to search in PATH
   * @return full path for an executable file or null if nothing was found
   * @deprecated use PathEnvironmentVariableUtil.findInPath
   */
  @Deprecated
  @Nullable
  public static String findExecutableInPath(String executablePath) {
    final File exec = PathEnvironmentVariableUtil.findInPath(executablePath);
    // Returns the absolute form, so a relative match from PATH still yields a full path, and a
    // miss yields null.
    return exec != null ? exec.getAbsolutePath() : null;
  }

  @Nullable
  public static FileTypeBackgroundTaskConsumer findConsumerByFileType(@NotNull FileType fileType) {
    // Consumers that are not file-type consumers map to a null key and so are never matched; the
    // result is the file-type consumer whose getFileType equals the argument, or null.
    return (FileTypeBackgroundTaskConsumer)EP_NAME.getByKey(fileType, BackgroundTaskConsumer.class, consumer -> consumer instanceof FileTypeBackgroundTaskConsumer ? ((FileTypeBackgroundTaskConsumer)consumer).getFileType() : null);
  }
}
