/*
 * Maps a workspace's dependency names to the folder each one is installed in, looked up by name.
 */
package com.intellij.javascript.nodejs.library.yarn;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

/** A workspace's dependencies with the folders they are installed in. */
public class YarnPnpResolvedDependencyTree {
  private final Map<String, ResolvedDependency> myDependencies;

  /**
   * The map is kept as given, not copied, so later changes to the caller's map show up in lookups.
   */
  public YarnPnpResolvedDependencyTree(@NotNull Map<String, ResolvedDependency> dependencies) {
    myDependencies = dependencies;
  }

  @Nullable
  public ResolvedDependency findResolvedDependency(@NotNull String dependencyName) {
    // Null when the name has no entry.
    return myDependencies.get(dependencyName);
  }

  public static class ResolvedDependency {
    private final VirtualFile myDependencyRoot;

    public ResolvedDependency(@NotNull VirtualFile dependencyRoot) {
      myDependencyRoot = dependencyRoot;
    }

    @NotNull
    public VirtualFile getDependencyRoot() {
      return myDependencyRoot;
    }
  }
}
