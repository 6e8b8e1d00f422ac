// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search;

import com.intellij.psi.PsiPackage;

public class PackageScope extends GlobalSearchScope {
  public static GlobalSearchScope packageScope(PsiPackage aPackage, boolean includeSubpackages) {
    return new PackageScope();
  }
}
