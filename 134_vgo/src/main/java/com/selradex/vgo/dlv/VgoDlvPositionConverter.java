/*
 * Translates file paths between the IDE and a Delve session whose binary reports sources in its
 * own layout. For a file in a registered module, toRemotePath tries the path relative to the
 * module root, with and without a leading slash, first exactly and then by unique suffix. Failing
 * that, it tries the path with GOPATH roots stripped. Files outside any registered module are
 * looked up under the user-defined dependency root or each GOPATH's pkg/mod cache. toLocalFile
 * reverses this by matching the root directory's name at the start of the remote path. Whatever
 * neither method can map goes to the default converter.
 */
package com.selradex.vgo.dlv;

import com.selradex.dlv.location.DefaultDlvPositionConverter;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.util.GoUtil;
import com.selradex.vgo.VgoUtil;
import com.selradex.vgo.project.VgoModule;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoDlvPositionConverter extends DefaultDlvPositionConverter {
  /**
   * When null, the module is looked up per file in toRemotePath, and toLocalFile scans every Go
   * module of the project.
   */
  @Nullable private final Module myModule;

  public VgoDlvPositionConverter(@NotNull Project project, @Nullable Module module, @NotNull Set<String> remotePaths) {
    super(project, remotePaths);
    myModule = module;
  }

  @Nullable
  @Override
  public String toRemotePath(@NotNull VirtualFile localFile) {
    Module module = myModule != null ? myModule : GoUtil.module(myProject, localFile);
    VgoModule vgoModule = module != null ? VgoModulesRegistry.getInstance(myProject).findVgoModule(module, localFile) : null;
    if (vgoModule != null) {
      VirtualFile moduleRoot = vgoModule.getRoot();
      // Example: root /work/app and file /work/app/cmd/main.go give "cmd/main.go" and the slash
      // form "/cmd/main.go". The result is null when the file is not under the root.
      String pathRelativeToModuleRoot = VfsUtilCore.getRelativePath(localFile, moduleRoot, '/');
      if (pathRelativeToModuleRoot != null) {
        String slashPath = "/" + pathRelativeToModuleRoot;
        // Exact matches are checked before suffix searches, so an identical remote path wins even
        // if other remote paths also end with it.
        if (myRemotePaths.contains(pathRelativeToModuleRoot)) return pathRelativeToModuleRoot;
        if (myRemotePaths.contains(slashPath)) return slashPath;
        String remotePath = findUniqueRemotePathBySuffix(pathRelativeToModuleRoot);
        if (remotePath != null) return remotePath;
        remotePath = findUniqueRemotePathBySuffix(slashPath);
        if (remotePath != null) return remotePath;
      }
      // Reached when the relative path is null or none of the four lookups above found a match.
      String remotePath = findUniqueRemotePathBySuffix(stripGoPathsPrefix(myProject, localFile));
      if (remotePath != null) return remotePath;
    }
    else {
      String remotePath = mapFileFromGoPathModuleCache(localFile);
      if (remotePath != null) return remotePath;
    }
    return super.toRemotePath(localFile);
  }

  @Nullable
  private String mapFileFromGoPathModuleCache(@NotNull VirtualFile localFile) {
    VirtualFile userDefinedRoot = VgoUtil.getUserDefinedDependenciesRoot(myProject);
    // The user-defined root takes precedence over every GOPATH cache. With strict set to false,
    // the root itself also counts as an ancestor.
    if (userDefinedRoot != null && VfsUtilCore.isAncestor(userDefinedRoot, localFile, false)) {
      return findUniqueRemotePath(userDefinedRoot, localFile);
    }
    for (Module goModule : GoSdkUtil.getGoModules(myProject)) {
      for (VirtualFile goPathRoot : GoSdkUtil.getGoPathRoots(myProject, goModule)) {
        VirtualFile pkgDir = goPathRoot.findChild("pkg");
        VirtualFile pkgModDir = pkgDir != null && pkgDir.isDirectory() ? pkgDir.findChild("mod") : null;
        // The prefix that is stripped afterwards is the whole GOPATH root, not the pkg/mod
        // directory below it.
        if (pkgModDir != null && VfsUtilCore.isAncestor(pkgModDir, localFile, false)) {
          return findUniqueRemotePath(goPathRoot, localFile);
        }
      }
    }
    return null;
  }

  @Nullable
  private String findUniqueRemotePath(@NotNull VirtualFile root, @NotNull VirtualFile localFile) {
    return findUniqueRemotePathBySuffix(stripRootPrefix(Collections.singleton(root), localFile));
  }

  @NotNull
  private static String stripGoPathsPrefix(@NotNull Project project, @NotNull VirtualFile file) {
    return stripRootPrefix(GoSdkUtil.getGoPathRoots(project, GoUtil.module(project, file)), file);
  }

  @Nullable
  @Override
  public VirtualFile toLocalFile(@NotNull String remotePath) {
    if (myModule != null) {
      VirtualFile localFile = toLocalFile(remotePath, myModule);
      if (localFile != null) return localFile;
    }
    else {
      for (Module module : GoSdkUtil.getGoModules(myProject)) {
        VirtualFile localFile = toLocalFile(remotePath, module);
        if (localFile != null) return localFile;
      }
    }
    return super.toLocalFile(remotePath);
  }

  @Nullable
  private VirtualFile toLocalFile(@NotNull String remotePath, @NotNull Module module) {
    for (VgoModule vgoModule : VgoModulesRegistry.getInstance(myProject).getModules(module)) {
      VirtualFile root = vgoModule.getRoot();
      // Example: root named app and remote path /app/cmd/main.go give the prefix "/app/" and the
      // relative path cmd/main.go. A remote path without a leading slash needs the prefix "app/".
      String prefix = (StringUtil.startsWithChar(remotePath, '/') ? "/" : "") + root.getName() + "/";
      // Only the root's own name is compared, so modules whose roots share a name are tried in
      // registry order. The first one containing the file wins.
      if (remotePath.startsWith(prefix)) {
        VirtualFile localFile = root.findFileByRelativePath(StringUtil.trimStart(remotePath, prefix));
        if (localFile != null) return localFile;
      }
    }
    return null;
  }
}
