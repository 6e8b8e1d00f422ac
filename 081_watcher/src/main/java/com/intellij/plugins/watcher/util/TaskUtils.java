package com.intellij.plugins.watcher.util;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.plugins.watcher.config.FileDependencyFinder;
import com.intellij.plugins.watcher.model.TaskOptions;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TaskUtils {
  /**
   * The file type of a watcher that runs on files of every type; it is chosen by its extension "*".
   */
  public static final FileType FAKE_ANY_FILE_TYPE = new FileType() {
    @Override
    public String getName() {
      return "Any";
    }

    @Override
    public String getDefaultExtension() {
      return "*";
    }
  };

  /**
   * Name of the watcher that wrote a file and the URL of its source, kept on the output file.
   */
  private static final Key<Pair<String, String>> CREATED_BY_TASK = Key.create("watcher.created.by.task");

  private TaskUtils() {
  }

  /**
   * The context that a task's macros read: the project and the file the task runs for.
   */
  @NotNull
  public static DataContext getContext(@NotNull Project project, @NotNull VirtualFile file) {
    Map<String, Object> data = new LinkedHashMap<>();
    data.put(CommonDataKeys.PROJECT.getName(), project);
    data.put(CommonDataKeys.VIRTUAL_FILE.getName(), file);
    return SimpleDataContext.getSimpleContext(data, null);
  }

  public static void saveOutputFileInfo(@NotNull VirtualFile outputFile, @NotNull String watcherName, @NotNull VirtualFile sourceFile) {
    outputFile.putUserData(CREATED_BY_TASK, Pair.create(watcherName, sourceFile.getUrl()));
  }

  /**
   * Whether a watcher wrote this file.
   */
  public static boolean isGenerated(@NotNull VirtualFile file) {
    return file.getUserData(CREATED_BY_TASK) != null;
  }

  /**
   * The name of the watcher that wrote this file, or null.
   */
  @Nullable
  public static String extractCreatedTaskName(@NotNull VirtualFile file) {
    Pair<String, String> info = file.getUserData(CREATED_BY_TASK);
    return info == null ? null : info.first;
  }

  /**
   * The files that a change of this file makes the task run for. A task that tracks only root files runs for the root
   * files that depend on it, as the dependency finder for its extension finds them (files that nothing else depends
   * on); a file that no file depends on, or a task that tracks every file, runs for the file itself.
   */
  @NotNull
  public static List<VirtualFile> findRoots(@NotNull VirtualFile file, @NotNull Project project, @NotNull TaskOptions options) {
    FileDependencyFinder finder = options.isTrackOnlyRoot()
                                  ? ContainerUtil.find(FileDependencyFinder.EP_NAME.getExtensions(), f -> f.accept(StringUtil.notNullize(file.getExtension())))
                                  : null;
    if (finder == null) return Collections.singletonList(file);
    GlobalSearchScope scope = options.getFileScope(project);
    List<VirtualFile> roots = new ArrayList<>();
    for (VirtualFile dependent : findDependencies(finder, project, file, scope, true)) {
      if (!dependent.equals(file) && findDependencies(finder, project, dependent, scope, false).isEmpty()) roots.add(dependent);
    }
    return roots.isEmpty() ? Collections.singletonList(file) : roots;
  }

  /**
   * The dependencies that the finder hands over before it returns.
   */
  private static Set<VirtualFile> findDependencies(FileDependencyFinder finder, Project project, VirtualFile file, GlobalSearchScope scope, boolean recursive) {
    Set<VirtualFile> result = new LinkedHashSet<>();
    finder.findDependenciesAsync(project, file, scope, recursive, result::addAll);
    return result;
  }

  @NotNull
  public static String getPresentableNames(@NotNull List<TaskOptions> options) {
    return options.stream().map(TaskOptions::getName).collect(Collectors.joining(", "));
  }

  /**
   * The base path joined with the relative path, with "." and ".." steps resolved; a ".." above the
   * top is kept.
   */
  @NotNull
  public static String getPathByRelativePath(@NotNull String basePath, @NotNull String relativePath, @NotNull String separator) {
    String joined = basePath.endsWith(separator) ? basePath + relativePath : basePath + separator + relativePath;
    boolean absolute = joined.startsWith(separator);
    Deque<String> parts = new ArrayDeque<>();
    for (String part : joined.split(java.util.regex.Pattern.quote(separator))) {
      if (part.isEmpty() || part.equals(".")) continue;
      if (part.equals("..") && !parts.isEmpty() && !parts.peekLast().equals("..")) {
        parts.removeLast();
      }
      else {
        parts.addLast(part);
      }
    }
    return (absolute ? separator : "") + String.join(separator, parts);
  }
}
