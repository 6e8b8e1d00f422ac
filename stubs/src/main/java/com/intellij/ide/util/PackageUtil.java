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
}
