/*
 * Holds one dependency entry that may point to a replacement entry, whose directory, root and
 * non-empty version then take precedence over its own. The root directory is resolved lazily from
 * the stored path and cached until that file becomes invalid. Equality and hashing ignore the
 * indirect flag and the cached root.
 */
package com.selradex.vgo.project;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoDependencyImpl implements VgoDependency {
  @NotNull
  @NlsSafe private final String myImportPath;
  @Nullable private final String myVersion;
  @Nullable private final String myDirPath;
  /**
   * Replacement entry; when set, it supplies the directory, the root and, if non-empty, the
   * version.
   */
  @Nullable private final VgoDependencyImpl myReplace;
  @Nullable private final Boolean myIndirect;
  /**
   * Lazily resolved root cache, resolved again in getRootInner once the cached file is no longer
   * valid.
   */
  @Nullable private volatile VirtualFile myRoot;

  public VgoDependencyImpl(@NotNull String importPath,
                           @Nullable String version,
                           @Nullable String dirPath,
                           @Nullable VgoDependencyImpl replace,
                           @Nullable Boolean indirect) {
    myImportPath = importPath;
    myVersion = version;
    myDirPath = dirPath;
    myReplace = replace;
    myIndirect = indirect;
  }

  @Nullable
  public String getDirPath() {
    // Follows the replacement chain recursively, so the last replacement's path wins.
    return myReplace != null ? myReplace.getDirPath() : myDirPath;
  }

  @Override
  @NotNull
  public String getImportPath() {
    return myImportPath;
  }

  public boolean isIndirect() {
    // A null flag counts as direct.
    return myIndirect != null && myIndirect;
  }

  @Override
  @NotNull
  public String getVersion() {
    // An empty or null replacement version falls back to this entry's own version, and a missing
    // version is returned as an empty string.
    if (myReplace != null) {
      String replaced = myReplace.getVersion();
      if (StringUtil.isNotEmpty(replaced)) {
        return replaced;
      }
    }
    return StringUtil.notNullize(myVersion);
  }

  @NotNull
  public String getOriginalVersion() {
    return StringUtil.notNullize(myVersion);
  }

  @Override
  @Nullable
  public VirtualFile getRoot() {
    // Unlike getDirPath, only one level of replacement is followed here, using the replacement's
    // own directory path.
    return myReplace != null ? myReplace.getRootInner() : getRootInner();
  }

  @Nullable
  private VirtualFile getRootInner() {
    // No directory path means no root, and nothing is cached.
    if (StringUtil.isEmpty(myDirPath)) return null;
    VirtualFile root = myRoot;
    if (root != null && root.isValid()) {
      return root;
    }
    // in unit tests the dir path may be a VFS URL rather than a local path
    else if (ApplicationManager.getApplication().isUnitTestMode() && myDirPath.contains("://")) {
      return myRoot = VirtualFileManager.getInstance().findFileByUrl(myDirPath);
    }
    // Stores the lookup result even when it is null, so the next call repeats the lookup.
    return myRoot = LocalFileSystem.getInstance().findFileByPath(myDirPath);
  }

  @Nullable
  public VgoDependencyImpl getReplace() {
    return myReplace;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof VgoDependencyImpl)) return false;
    VgoDependencyImpl that = (VgoDependencyImpl)o;
    return myImportPath.equals(that.myImportPath) &&
           Objects.equals(myVersion, that.myVersion) &&
           Objects.equals(myDirPath, that.myDirPath) &&
           Objects.equals(myReplace, that.myReplace);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myImportPath, myVersion, myDirPath, myReplace);
  }

  @Override
  public String toString() {
    return myImportPath + "@" + myVersion + " (" + myDirPath + ")";
  }
}
