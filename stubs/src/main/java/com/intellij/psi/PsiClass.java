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

  default PsiMethod[] getMethods() {
    return new PsiMethod[0];
  }

  default PsiClass[] getInnerClasses() {
    return new PsiClass[0];
  }

  default PsiClassInitializer[] getInitializers() {
    return new PsiClassInitializer[0];
  }

  default PsiMethod[] getAllMethods() {
    return getMethods();
  }

  default PsiField findFieldByName(String name, boolean checkBases) {
    for (PsiField field : getFields()) {
      if (name.equals(field.getName())) return field;
    }
    return null;
  }

  default PsiField[] getFields() {
    return new PsiField[0];
  }
}
