// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiDirectory;

public final class PackageUtil {
  private PackageUtil() {
  }

  /** The folder of the package in the module's source roots; the stand-in host has no source roots, so none. */
  public static PsiDirectory findOrCreateDirectoryForPackage(Module module, String packageName, PsiDirectory baseDir, boolean askUserToCreate) {
    return null;
  }

  /** Whether the module has source roots (asks the user to configure some where it has none: the stand-in asks no one). */
  public static boolean checkSourceRootsConfigured(com.intellij.openapi.module.Module module) {
    return com.intellij.openapi.roots.ModuleRootManager.getInstance(module).getSourceRoots().length > 0;
  }

  /** The module's folder of the package under one of its source roots, where it exists (the stand-in's modules have no source roots: null). */
  public static PsiDirectory findPossiblePackageDirectoryInModule(Module module, String packageName) {
    return null;
  }
}
