package com.intellij.plugins.watcher.config;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.Set;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

/**
 * Finds the files that depend on a file, such as the style sheets that import it, so that their
 * generated output is refreshed too.
 */
public abstract class FileDependencyFinder {
  public static final ExtensionPointName<FileDependencyFinder> EP_NAME = ExtensionPointName.create("com.intellij.plugins.watcher.dependencyFinder", FileDependencyFinder.class);

  public abstract boolean accept(@NotNull String extension);

  public boolean updateGeneratedFilesOfDependencies() {
    return false;
  }

  public abstract void findDependenciesAsync(@NotNull Project project,
                                             @NotNull VirtualFile file,
                                             @NotNull GlobalSearchScope scope,
                                             boolean recursive,
                                             @NotNull Consumer<Set<VirtualFile>> consumer);
}
