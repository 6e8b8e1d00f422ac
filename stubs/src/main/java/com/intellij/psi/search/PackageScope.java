// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search;

import com.intellij.psi.PsiPackage;

public class PackageScope extends GlobalSearchScope {
  public PackageScope() {
  }

  private PsiPackage myPackage;
  private boolean myIncludeSubpackages;

  /** The package's classes (and its subpackages' where asked), from sources and from libraries where asked. */
  public PackageScope(PsiPackage aPackage, boolean includeSubpackages, boolean includeLibraries) {
    myPackage = aPackage;
    myIncludeSubpackages = includeSubpackages;
  }

  /** The files directly in the package's folders (and below them, where asked). */
  public static GlobalSearchScope packageScope(PsiPackage aPackage, boolean includeSubpackages) {
    return new PackageScope(aPackage, includeSubpackages, true);
  }

  @Override
  public boolean contains(com.intellij.openapi.vfs.VirtualFile file) {
    if (myPackage == null || file == null) return false;
    for (com.intellij.psi.PsiDirectory directory : myPackage.getDirectories()) {
      String folder = directory.getVirtualFile().getPath() + "/";
      String path = file.getPath();
      if (path.startsWith(folder) && (myIncludeSubpackages || path.indexOf('/', folder.length()) < 0)) return true;
    }
    return false;
  }
}
