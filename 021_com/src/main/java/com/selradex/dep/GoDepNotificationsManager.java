package com.selradex.dep;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** The dep notifications of a project, at most one of each type for each dep project root. */
public interface GoDepNotificationsManager extends Disposable {
  enum DepNotificationType { OUT_OF_SYNC, TOML_MODIFIED }

  static GoDepNotificationsManager getInstance(@NotNull Project project) {
    return project.getService(GoDepNotificationsManager.class);
  }

  void showNotification(@NotNull VirtualFile depProjectRoot, @NotNull DepNotificationType type);

  void removeNotification(@NotNull VirtualFile depProjectRoot, @NotNull DepNotificationType type);

  void removeAllNotifications(@NotNull VirtualFile depProjectRoot);

  /** Expires the notifications of every root but these. */
  void retainAllNotifications(@NotNull Set<VirtualFile> depProjectRoots);
}
