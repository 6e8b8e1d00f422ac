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

  default PsiTypeParameter[] getTypeParameters() {
    return new PsiTypeParameter[0];
  }

  /** Whether the class extends or implements the base (through its supers, when deep). */
  default boolean isInheritor(PsiClass baseClass, boolean checkDeep) {
    for (PsiClass superClass = getSuperClass(); superClass != null; superClass = checkDeep ? superClass.getSuperClass() : null) {
      if (superClass == baseClass || superClass.getQualifiedName() != null && superClass.getQualifiedName().equals(baseClass.getQualifiedName())) return true;
    }
    return false;
  }

  /** The fields of the class and of its supers. */
  default PsiField[] getAllFields() {
    java.util.List<PsiField> fields = new java.util.ArrayList<>();
    for (PsiClass aClass = this; aClass != null; aClass = aClass.getSuperClass()) fields.addAll(java.util.Arrays.asList(aClass.getFields()));
    return fields.toArray(new PsiField[0]);
  }

  default PsiReferenceList getExtendsList() {
    return null;
  }

  default PsiClassType[] getSuperTypes() {
    return new PsiClassType[0];
  }
}
