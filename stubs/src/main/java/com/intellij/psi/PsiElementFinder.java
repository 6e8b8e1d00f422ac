// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import com.intellij.psi.search.GlobalSearchScope;

/** Finds classes by qualified name for the Java code model. */
public abstract class PsiElementFinder {
  public abstract PsiClass findClass(String qualifiedName, GlobalSearchScope scope);

  public abstract PsiClass[] findClasses(String qualifiedName, GlobalSearchScope scope);

  /** The classes of the package (its own, not its subpackages'). */
  public PsiClass[] getClasses(PsiPackage psiPackage, GlobalSearchScope scope) {
    return new PsiClass[0];
  }

  public PsiPackage[] getSubPackages(PsiPackage psiPackage, GlobalSearchScope scope) {
    return new PsiPackage[0];
  }
}
