// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiClass extends PsiMember {
  default PsiClass getSuperClass() {
    return null;
  }

  default String getQualifiedName() {
    return null;
  }

  default boolean isEnum() {
    return false;
  }

  default PsiMethod[] findMethodsByName(String name, boolean checkBases) {
    return new PsiMethod[0];
  }

  default PsiMethod[] getConstructors() {
    return new PsiMethod[0];
  }

  default com.intellij.psi.search.GlobalSearchScope getResolveScope() {
    return new com.intellij.psi.search.GlobalSearchScope();
  }

  default boolean isInterface() {
    return false;
  }
}
