/*
 * Finds the file that a required name loads, as Node.js does, within a base folder. A name that is
 * a file is taken as it is; otherwise the name with each implicit extension is tried in the order
 * held; a folder then falls back to loadDirectory, which tries package.json's main file before an
 * index file with each extension. Each result keeps the module's source root and type. The shared
 * PROCESSOR uses the default extension order; the other constructor takes its own.
 */
package com.intellij.javascript.nodejs;

import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Resolves a required name in a folder as Node.js does: the file itself, with an implicit extension, or a folder's main file. */
public class NodeModuleDirectorySearchProcessor {
  /**
   * Shared instance with the default extension order; it keeps no state beyond the extensions, so
   * one instance serves every caller.
   */
  public static final NodeModuleDirectorySearchProcessor PROCESSOR = new NodeModuleDirectorySearchProcessor();

  /** The implicit extensions, with their dots, in the order they are tried. */
  private final String[] myExtensions;

  public NodeModuleDirectorySearchProcessor() {
    this(NodeModuleSearchUtil.FILE_EXTENSIONS_IN_ORDER);
  }

  public NodeModuleDirectorySearchProcessor(String @NotNull [] extensions) {
    // The array is kept as given, not copied, and its order decides which file wins when several
    // extensions match.
    myExtensions = extensions;
  }

  @Nullable
  public ResolvedModuleInfo doResolveModule(@Nullable VirtualFile moduleSourceRoot,
                                            @NotNull ModuleType type,
                                            @NotNull VirtualFile baseDir,
                                            @NotNull String requiredModuleName,
                                            boolean resolveDirectory,
                                            boolean respectPackageJson) {
    // Only one leading "./" is removed, so "./lib/a" becomes "lib/a", while "../x" is looked up
    // from the base folder as it is.
    String path = StringUtil.trimStart(requiredModuleName, "./");
    // An empty name or "." means the base folder itself, which is then resolved as a folder.
    VirtualFile file = path.isEmpty() || ".".equals(path) ? baseDir : VfsUtil.findRelativeFile(baseDir, path.split("/"));
    if (file != null && !file.isDirectory()) {
      return new ResolvedModuleInfo(moduleSourceRoot, type, file);
    }
    // Reached when nothing has that exact name, or when it names a folder; a file with an
    // extension still wins over a folder, so for "./util" with both util/ and util plus an
    // extension present, the file is returned.
    if (file == null || file.isDirectory()) {
      VirtualFile parent = path.contains("/") ? VfsUtil.findRelativeFile(baseDir, StringUtil.substringBeforeLast(path, "/").split("/")) : baseDir;
      String name = path.contains("/") ? StringUtil.substringAfterLast(path, "/") : path;
      if (parent == null) return null;
      // Extensions are skipped when an existing folder is named by "", "." or "..", since
      // something like "..js" would not be the folder meant.
      if (file == null || !name.isEmpty() && !".".equals(name) && !"..".equals(name)) {
        for (String extension : myExtensions) {
          VirtualFile withExtension = parent.findChild(name + extension);
          if (withExtension != null && !withExtension.isDirectory()) {
            return new ResolvedModuleInfo(moduleSourceRoot, type, withExtension);
          }
        }
      }
      // Neither the name nor any extended name exists.
      if (file == null) return null;
    }
    // A folder is turned into its main file only when the caller asks for it.
    if (!resolveDirectory) return null;
    return loadDirectory(moduleSourceRoot, file, type, respectPackageJson);
  }

  /** The main file of a module's folder: the one its package.json names (where asked), else its index file. */
  @Nullable
  public ResolvedModuleInfo loadDirectory(@Nullable VirtualFile moduleSourceRoot,
                                          @NotNull VirtualFile directory,
                                          @NotNull ModuleType type,
                                          boolean respectPackageJson) {
    // Without a source root, the folder itself is reported as the module's root.
    VirtualFile root = moduleSourceRoot != null ? moduleSourceRoot : directory;
    if (respectPackageJson) {
      Pair<Boolean, NodeModuleSearchUtil.ModuleMainFiles> main = NodeModuleSearchUtil.findMainModuleInPackage(directory);
      // The "main" entry wins; the jsnext main file is used only where there is no main.
      VirtualFile mainFile = main.second.getMain() != null ? main.second.getMain() : main.second.getJsNextMain();
      if (mainFile != null) return new ResolvedModuleInfo(root, type, mainFile);
    }
    // Index files are tried in extension order, and a folder named like an index file is passed
    // over.
    for (String extension : myExtensions) {
      VirtualFile index = directory.findChild("index" + extension);
      if (index != null && !index.isDirectory()) return new ResolvedModuleInfo(root, type, index);
    }
    return null;
  }
}
