/*
 * Resolves the shared global type-definitions directory, the external-libraries directory plus
 * global-types/node_modules/@types, and caches its VirtualFile in a static field. A cached file is
 * reused while it stays valid. Otherwise the path is looked up again in the local file system, and
 * only a found, valid file is cached. Tests can pin a fixed directory until a disposable is
 * disposed.
 */
package com.intellij.lang.typescript.library.download;

import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Getter;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.reference.SoftReference;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public class TypeScriptDefinitionFilesDirectory {
  /**
   * Holds a SoftReference in normal use or a plain getter when forced by tests; null means nothing
   * is cached.
   */
  private static volatile Getter<VirtualFile> myTypesDirectory;

  @SuppressWarnings("unused")
  @NotNull
  public static String getGlobalTypesTargetPath(String fileName) {
    return getGlobalTypesDirectoryPath() + File.separator + fileName;
  }

  @TestOnly
  public static void forceTypesDirectory(Disposable disposable, VirtualFile value) {
    // A plain getter is not cleared by the garbage collector, so the forced value stays until the
    // disposable resets the field.
    myTypesDirectory = () -> value;
    Disposer.register(disposable, () -> myTypesDirectory = null);
  }

  @Nullable
  public static VirtualFile getGlobalTypesDirectory() {
    final VirtualFile deref = SoftReference.deref(myTypesDirectory);
    if (deref != null) {
      // A stale directory is not returned; the cache is cleared and the directory is looked up
      // again.
      if (deref.isValid()) {
        return deref;
      }
      myTypesDirectory = null;
    }
    final String dir = getGlobalTypesDirectoryPath();
    final VirtualFile result = LocalFileSystem.getInstance().findFileByPath(dir);
    // A missing directory is not cached, so a directory created later is found on the next call.
    if (result == null) return null;

    if (result.isValid()) {
      myTypesDirectory = new SoftReference<>(result);
    }

    return result;
  }


  @NotNull
  public static String getGlobalTypesTopDirectory() {
    String targetDirPath = JSUtils.getExtLibsDirPath();
    return targetDirPath + File.separator + "global-types";
  }

  @NotNull
  public static String getGlobalTypesDirectoryPath() {
    String topDirectory = getGlobalTypesTopDirectory();
    // With external-libraries directory D this yields D/global-types/node_modules/@types, using
    // the platform separator.
    return topDirectory + File.separator + "node_modules" + File.separator + "@types";
  }
}
