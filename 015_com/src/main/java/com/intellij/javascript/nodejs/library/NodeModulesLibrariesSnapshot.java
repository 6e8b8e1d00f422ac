/*
 * Maps each valid node_modules folder given to a library folder, then links workspace roots to
 * their workspaces. Lookups by folder read that map. A changed package.json invalidates the roots
 * of the library folder it belongs to.
 */
package com.intellij.javascript.nodejs.library;

import com.intellij.javascript.nodejs.PackageJsonData;
import com.intellij.lang.javascript.buildTools.npm.PackageJsonUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The node_modules libraries at one moment: one library folder per handled node_modules folder. A folder whose
 * package.json lists workspaces that hold other handled folders becomes their workspace root.
 */
final class NodeModulesLibrariesSnapshot {
  /**
   * Insertion order follows the given folders, so getLibraryDirs lists them in that order.
   */
  private final Map<VirtualFile, NodeModulesLibraryDirectory> myLibraryDirs = new LinkedHashMap<>();

  NodeModulesLibrariesSnapshot(@NotNull NodeModulesDirectoryManager manager,
                               @NotNull Collection<VirtualFile> nodeModulesDirs,
                               @NotNull Collection<VirtualFile> packageJsonFiles) {
    for (VirtualFile dir : nodeModulesDirs) {
      if (dir.isValid()) {
        // Invalid folders are dropped. A duplicate folder replaces the earlier entry.
        myLibraryDirs.put(dir, new NodeModulesLibraryDirectory(manager, dir, dir.getPath()));
      }
    }
    for (NodeModulesLibraryDirectory root : myLibraryDirs.values()) {
      VirtualFile rootDir = root.getNodeModulesDir().getParent();
      VirtualFile packageJson = PackageJsonUtil.findChildPackageJsonFile(rootDir);
      // A folder acts as a root only if its package.json declares at least one workspace. The
      // workspaces list is checked only for being non-empty.
      if (packageJson == null || PackageJsonData.getOrCreate(packageJson).getWorkspaces().isEmpty()) continue;
      for (VirtualFile other : packageJsonFiles) {
        VirtualFile workspaceRoot = other.getParent();
        // Every given package.json strictly below the root counts as a workspace. For root /p, the
        // file /p/a/package.json gives workspace /p/a, while /p/package.json itself is skipped.
        if (workspaceRoot != null && !workspaceRoot.equals(rootDir) && VfsUtilCore.isAncestor(rootDir, workspaceRoot, true)) {
          root.addChildWorkspace(workspaceRoot);
          NodeModulesLibraryDirectory child = myLibraryDirs.get(workspaceRoot.findChild("node_modules"));
          // A workspace is linked back to the root only when its own node_modules is in the
          // snapshot.
          if (child != null) child.setWorkspaceRoot(root);
        }
      }
    }
  }

  @NotNull
  List<NodeModulesLibraryDirectory> getLibraryDirs() {
    // Returns a new list on each call, so callers can change it without touching the snapshot.
    return new ArrayList<>(myLibraryDirs.values());
  }

  @Nullable
  NodeModulesLibraryDirectory findLibraryDir(@NotNull VirtualFile nodeModulesDir) {
    return myLibraryDirs.get(nodeModulesDir);
  }

  @Nullable
  String findLibraryName(@NotNull VirtualFile nodeModulesDir) {
    NodeModulesLibraryDirectory dir = myLibraryDirs.get(nodeModulesDir);
    return dir != null ? dir.getLibraryName() : null;
  }

  /** A changed package.json beside or inside a library folder changes that library's roots. */
  void onPackageJsonFileChanged(@NotNull VirtualFile packageJson) {
    NodeModulesLibraryDirectory dir = findNodeModulesDirectoryByTopLevelDependentFile(packageJson);
    if (dir == null && packageJson.getParent() != null) {
      // A package.json outside any library folder falls back to the node_modules beside it, so
      // /p/package.json maps to /p/node_modules.
      dir = myLibraryDirs.get(packageJson.getParent().findChild("node_modules"));
    }
    if (dir != null) dir.invalidateRoots();
  }

  /** The library folder that holds the file. */
  @Nullable
  NodeModulesLibraryDirectory findNodeModulesDirectoryByTopLevelDependentFile(@NotNull VirtualFile file) {
    // Starts at the parent and climbs, so the nearest enclosing library folder wins. For
    // /p/node_modules/a/node_modules/b/package.json, the inner node_modules is found before
    // /p/node_modules.
    for (VirtualFile dir = file.getParent(); dir != null; dir = dir.getParent()) {
      NodeModulesLibraryDirectory libraryDir = myLibraryDirs.get(dir);
      if (libraryDir != null) return libraryDir;
    }
    return null;
  }
}
