/*
 * Bundles a workspace's root folder, its declared dependencies keyed by name, and the tree that
 * says where they are installed. All three are set once in the constructor and handed out
 * unchanged.
 */
package com.intellij.javascript.nodejs.library.yarn;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.Map;

/** A workspace of a Yarn PnP project: its folder, the dependencies it declares and where they are installed. */
public class YarnPnpWorkspace {
  private final VirtualFile myRoot;
  private final Map<String, YarnPnpDependency> myDeps;
  private final YarnPnpResolvedDependencyTree myResolvedDependencyTree;

  public YarnPnpWorkspace(@NotNull VirtualFile root, @NotNull Map<String, YarnPnpDependency> deps,
                          @NotNull YarnPnpResolvedDependencyTree resolvedDependencyTree) {
    myRoot = root;
    myDeps = deps;
    myResolvedDependencyTree = resolvedDependencyTree;
  }

  @NotNull
  public VirtualFile getRoot() {
    return myRoot;
  }

  @NotNull
  public Map<String, YarnPnpDependency> getDeps() {
    return myDeps;
  }

  @NotNull
  public YarnPnpResolvedDependencyTree getResolvedDependencyTree() {
    return myResolvedDependencyTree;
  }
}
