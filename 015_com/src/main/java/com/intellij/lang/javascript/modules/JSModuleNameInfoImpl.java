/*
 * Computes and keeps the module name for a resolved path, together with the file or folder that
 * path names and the file it loads. The name is fixed in the constructor: a folder keeps its path,
 * and a file has its extension rewritten by withExtension. getModule finds the resolved file's PSI
 * through the place's manager.
 */
package com.intellij.lang.javascript.modules;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/**
 * The module name of a path: for a file, its extension written as the settings ask (left out where it is one of the
 * extensions that resolving tries, or where the settings drop it; ".js" for a TypeScript file where they force it).
 */
public class JSModuleNameInfoImpl implements JSModuleNameInfo {
  /**
   * The order matters: ".d.ts" is tried before ".ts", so "a.d.ts" loses the whole ".d.ts" instead
   * of becoming "a.d".
   */
  private static final String[] TYPESCRIPT_EXTENSIONS = {".d.ts", ".tsx", ".ts"};

  private final String myModuleName;
  private final VirtualFile myModuleFileOrDirectory;
  private final VirtualFile myResolvedFile;
  private final PsiElement myPlace;

  public JSModuleNameInfoImpl(@NotNull String rootPath,
                              @NotNull VirtualFile moduleFileOrDirectory,
                              @NotNull VirtualFile resolvedFile,
                              @NotNull PsiElement place,
                              String @NotNull [] extensions,
                              @NotNull ExtensionSettings settings) {
    myModuleFileOrDirectory = moduleFileOrDirectory;
    myResolvedFile = resolvedFile;
    myPlace = place;
    myModuleName = moduleFileOrDirectory.isDirectory() ? rootPath : withExtension(rootPath, extensions, settings);
  }

  @NotNull
  private static String withExtension(@NotNull String path, String @NotNull [] extensions, @NotNull ExtensionSettings settings) {
    // EXACT and FORCE_EXTENSION both keep the path unchanged.
    if (settings == ExtensionSettings.EXACT || settings == ExtensionSettings.FORCE_EXTENSION) return path;
    for (String extension : TYPESCRIPT_EXTENSIONS) {
      if (path.endsWith(extension)) {
        String stem = path.substring(0, path.length() - extension.length());
        // Under the two remaining settings a TypeScript ending is rewritten. For example,
        // "lib/x.ts" gives "lib/x.js" with FORCE_JS_EXTENSION and "lib/x" with NO_EXTENSION.
        return settings == ExtensionSettings.FORCE_JS_EXTENSION ? stem + ".js" : stem;
      }
    }
    if (settings == ExtensionSettings.NO_EXTENSION) {
      // The first of the given extensions that the path ends with is removed. With
      // FORCE_JS_EXTENSION a path that is not TypeScript, such as "a.js", stays as it is.
      for (String extension : extensions) {
        if (path.endsWith(extension)) return path.substring(0, path.length() - extension.length());
      }
    }
    return path;
  }

  @Override
  public @NotNull String getModuleName() {
    return myModuleName;
  }

  @Override
  public @NotNull VirtualFile getModuleFileOrDirectory() {
    return myModuleFileOrDirectory;
  }

  @Override
  public @NotNull VirtualFile getResolvedFile() {
    return myResolvedFile;
  }

  @Override
  public PsiElement getModule() {
    // Null when the place has no manager; otherwise whatever the manager finds for the resolved
    // file.
    return myPlace.getManager() == null ? null : myPlace.getManager().findFile(myResolvedFile);
  }
}
