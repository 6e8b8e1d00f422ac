package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A package of the project that a node_modules folder links to: its own folder (the import root), the linked folder
 * under node_modules, and the package name an import writes.
 */
public class JSSymlinkLinkedProject {
  private final VirtualFile myImportRoot;
  private final VirtualFile myLinkedPackage;
  private final String myPackageName;

  public JSSymlinkLinkedProject(@NotNull VirtualFile importRoot, @NotNull VirtualFile linkedPackage, @Nullable String packageName) {
    myImportRoot = importRoot;
    myLinkedPackage = linkedPackage;
    myPackageName = packageName;
  }

  public @NotNull VirtualFile getImportRoot() {
    return myImportRoot;
  }

  public @NotNull VirtualFile getLinkedPackage() {
    return myLinkedPackage;
  }

  public @Nullable String getPackageName() {
    return myPackageName;
  }

  /** The package's own file behind a file reached through the link (a file already in the package is itself). */
  public @Nullable VirtualFile getSourceFileByLinkedFile(@NotNull VirtualFile linkedFile) {
    if (VfsUtilCore.isAncestor(myImportRoot, linkedFile, false)) return linkedFile;
    String relative = VfsUtilCore.getRelativePath(linkedFile, myLinkedPackage, '/');
    if (relative == null) return null;
    return relative.isEmpty() ? myImportRoot : myImportRoot.findFileByRelativePath(relative);
  }

  /** The module name of a file or folder of the package through the link: the package name and its path in the package. */
  public @Nullable String getLinkedPath(@NotNull VirtualFile file) {
    if (StringUtil.isEmpty(myPackageName)) return null;
    String relative = VfsUtilCore.getRelativePath(file, myImportRoot, '/');
    if (relative == null) return null;
    return relative.isEmpty() ? myPackageName : myPackageName + "/" + relative;
  }
}
