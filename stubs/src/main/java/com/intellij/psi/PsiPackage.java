// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiPackage extends PsiElement {

  default String getQualifiedName() {
    return getName();
  }

  default String getName() {
    return null;
  }

  default PsiDirectory[] getDirectories() {
    return new PsiDirectory[0];
  }

  default PsiDirectory[] getDirectories(com.intellij.psi.search.GlobalSearchScope scope) {
    return new PsiDirectory[0];
  }

  default PsiPackage[] getSubPackages(com.intellij.psi.search.GlobalSearchScope scope) {
    return new PsiPackage[0];
  }

  default PsiPackage getParentPackage() {
    return null;
  }

  default void checkSetName(String name) {
  }

  default PsiElement setName(String name) {
    return this;
  }

  default PsiPackage[] getSubPackages() {
    return new PsiPackage[0];
  }

  default PsiClass[] getClasses() {
    return new PsiClass[0];
  }

  /** The package's classes whose files the scope holds (a class of no file on disk is kept). */
  default PsiClass[] getClasses(com.intellij.psi.search.GlobalSearchScope scope) {
    return java.util.Arrays.stream(getClasses()).filter(c -> {
      com.intellij.openapi.vfs.VirtualFile file = c.getContainingFile() == null ? null : c.getContainingFile().getVirtualFile();
      return scope == null || file == null || scope.contains(file);
    }).toArray(PsiClass[]::new);
  }
}
