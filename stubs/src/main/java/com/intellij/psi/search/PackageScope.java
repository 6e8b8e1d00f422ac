// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search;

import com.intellij.psi.PsiPackage;

public class PackageScope extends GlobalSearchScope {
  public PackageScope() {
  }

  /** The package's classes (and its subpackages' where asked), from sources and from libraries where asked. */
  public PackageScope(PsiPackage aPackage, boolean includeSubpackages, boolean includeLibraries) {
  }

  public static GlobalSearchScope packageScope(PsiPackage aPackage, boolean includeSubpackages) {
    return new PackageScope();
  }
}
