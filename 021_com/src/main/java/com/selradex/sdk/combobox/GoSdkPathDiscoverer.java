/*
 * Collects likely Go SDK directories for an SDK chooser by probing fixed locations for the current
 * operating system. suggestSdkPaths is the only entry point. It takes the OS-specific set, adds
 * the environment-derived path and GOROOT when they are present, and maps every entry through
 * GoSdkUtil.adjustSdkPath. The collect helpers share one set per call, so a path found by several
 * probes is kept once.
 */
package com.selradex.sdk.combobox;

import com.selradex.GoOsManager;
import com.selradex.sdk.GoSdkUtil;
import com.intellij.openapi.util.io.FileSystemUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.newvfs.NewVirtualFile;
import com.intellij.util.EnvironmentUtil;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class GoSdkPathDiscoverer {
  @NotNull
  private static Set<String> suggestUnix() {
    // On Linux, the go binary in /usr/bin is followed to a path, and each directory under /snap/go
    // is added as it is.
    Set<String> candidates = new HashSet<>();
    collectInBinary("/usr/bin", candidates);
    collectSnap(candidates);
    return candidates;
  }

  @NotNull
  private static Set<String> suggestMac() {
    // On macOS, the /usr/local/bin binary is checked, then the versioned folders under two library
    // trees.
    Set<String> candidates = new HashSet<>();
    collectInBinary("/usr/local/bin", candidates);
    collectInLibs("/usr/local/Cellar/", candidates);
    collectInLibs("/opt/local/lib/", candidates);
    return candidates;
  }

  @Nullable
  private static String getPathSafe(@NotNull File file) {
    // The canonical form resolves symlinks and relative segments; an IOException gives null, which
    // collectInLibs drops via skipNulls.
    try {
      return file.getCanonicalPath();
    }
    catch (IOException e) {
      return null;
    }
  }

  @NotNull
  private static Set<String> suggestWindows() {
    Set<String> result = new HashSet<>();
    // One guess per filesystem root, e.g. a root of C:\ gives C:\Go; existence is not checked.
    for (File file : File.listRoots()) {
      result.add(new File(file, "Go").getAbsolutePath());
    }
    return result;
  }

  private static void collectSnap(Set<String> candidates) {
    File snapDirectory = new File("/snap/go");
    // listFiles gives null when /snap/go is missing or unreadable, so that case adds nothing.
    File[] snapInstallations = snapDirectory.listFiles();
    if (snapInstallations != null) {
      for (File installation : snapInstallations) {
        if (installation.isDirectory()) {
          candidates.add(installation.getAbsolutePath());
        }
      }
    }
  }

  private static void collectInLibs(@NotNull String path, @NotNull Set<String> candidates) {
    File parentDir = new File(path);
    File[] list = parentDir.listFiles((dir, name) -> name.matches("go@?[0-9.]*$"));
    if (list != null) {
      for (File go : list) {
        File[] inner = go.listFiles();
        if (inner != null) {
          List<String> map = ContainerUtil.skipNulls(ContainerUtil.map(inner, GoSdkPathDiscoverer::getPathSafe));
          candidates.addAll(map);
        }
      }
    }
  }

  private static void collectInBinary(@NotNull String path, @NotNull Set<String> candidates) {
    LocalFileSystem localFileSystem = LocalFileSystem.getInstance();
    VirtualFile rootDir = localFileSystem.findFileByPath(path);
    if (rootDir != null) {
      // Marking the directory dirty and refreshing it synchronously and non-recursively makes
      // findChild see the current contents.
      if (rootDir instanceof NewVirtualFile) ((NewVirtualFile)rootDir).markDirty();
      rootDir.refresh(false, false);

      VirtualFile go = rootDir.findChild("go");
      // Only a non-directory entry named go counts.
      if (go != null && !go.isDirectory()) {
        String pathToGo = go.getPath();
        if (FileSystemUtil.isSymLink(pathToGo)) {
          String resolve = FileSystemUtil.resolveSymLink(pathToGo);
          // If the link cannot be resolved, pathToGo becomes null and the check below adds
          // nothing.
          pathToGo = resolve == null ? null : GoSdkUtil.trimWayToBinGo(resolve);
        }
        else {
          pathToGo = GoSdkUtil.trimWayToBinGo(pathToGo);
        }
        if (pathToGo != null) {
          candidates.add(pathToGo);
        }
      }
    }
  }

  @NotNull
  static Collection<String> suggestSdkPaths() {
    Set<String> paths = suggestSdkPathsInner();
    ContainerUtil.addIfNotNull(paths, GoSdkUtil.suggestSdkDirectoryPathFromEnv());
    ContainerUtil.addIfNotNull(paths, EnvironmentUtil.getValue("GOROOT"));
    // Iteration order follows the HashSet, not the probe order.
    return ContainerUtil.map(paths, GoSdkUtil::adjustSdkPath);
  }

  @NotNull
  private static Set<String> suggestSdkPathsInner() {
    if (GoOsManager.isMac()) {
      return suggestMac();
    }
    if (GoOsManager.isLinux()) {
      return suggestUnix();
    }
    if (GoOsManager.isWindows()) {
      return suggestWindows();
    }
    // Other systems get no built-in guesses, only the environment values.
    return new HashSet<>();
  }
}
