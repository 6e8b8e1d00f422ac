package com.intellij.javascript.nodejs;

import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Resolves a required name in a folder as Node.js does: the file itself, with an implicit extension, or a folder's main file. */
public class NodeModuleDirectorySearchProcessor {
  public static final NodeModuleDirectorySearchProcessor PROCESSOR = new NodeModuleDirectorySearchProcessor();

  @Nullable
  public ResolvedModuleInfo doResolveModule(@Nullable VirtualFile moduleSourceRoot,
                                            @NotNull ModuleType type,
                                            @NotNull VirtualFile baseDir,
                                            @NotNull String requiredModuleName,
                                            boolean resolveDirectory,
                                            boolean respectPackageJson) {
    String path = StringUtil.trimStart(requiredModuleName, "./");
    VirtualFile file = path.isEmpty() || ".".equals(path) ? baseDir : VfsUtil.findRelativeFile(baseDir, path.split("/"));
    if (file != null && !file.isDirectory()) {
      return new ResolvedModuleInfo(moduleSourceRoot, type, file);
    }
    if (file == null) {
      VirtualFile parent = path.contains("/") ? VfsUtil.findRelativeFile(baseDir, StringUtil.substringBeforeLast(path, "/").split("/")) : baseDir;
      String name = path.contains("/") ? StringUtil.substringAfterLast(path, "/") : path;
      if (parent == null) return null;
      for (String extension : NodeModuleSearchUtil.FILE_EXTENSIONS_IN_ORDER) {
        VirtualFile withExtension = parent.findChild(name + extension);
        if (withExtension != null && !withExtension.isDirectory()) {
          return new ResolvedModuleInfo(moduleSourceRoot, type, withExtension);
        }
      }
      return null;
    }
    if (!resolveDirectory) return null;
    VirtualFile root = moduleSourceRoot != null ? moduleSourceRoot : file;
    if (respectPackageJson) {
      Pair<Boolean, NodeModuleSearchUtil.ModuleMainFiles> main = NodeModuleSearchUtil.findMainModuleInPackage(file);
      VirtualFile mainFile = main.second.getMain() != null ? main.second.getMain() : main.second.getJsNextMain();
      if (mainFile != null) return new ResolvedModuleInfo(root, type, mainFile);
    }
    for (String extension : NodeModuleSearchUtil.FILE_EXTENSIONS_IN_ORDER) {
      VirtualFile index = file.findChild("index" + extension);
      if (index != null && !index.isDirectory()) return new ResolvedModuleInfo(root, type, index);
    }
    return null;
  }
}
