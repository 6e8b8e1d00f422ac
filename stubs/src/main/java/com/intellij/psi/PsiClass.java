// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiClass extends PsiDocCommentOwner, PsiTypeParameterListOwner, NavigatablePsiElement, PsiTarget, com.intellij.lang.jvm.JvmClass {
  /** How the class is shown in lists (a navigation item's presentation), or null. */
  default com.intellij.navigation.ItemPresentation getPresentation() {
    return null;
  }

  /** The class's doc comment, or null. */
  default com.intellij.psi.javadoc.PsiDocComment getDocComment() {
    return null;
  }

  @Override
  default boolean isValid() {
    return PsiDocCommentOwner.super.isValid();
  }

  PsiClass[] EMPTY_ARRAY = new PsiClass[0];

  /** A class is visited as such by a Java visitor. */
  @Override
  default void accept(PsiElementVisitor visitor) {
    if (visitor instanceof JavaElementVisitor java) java.visitClass(this);
    else visitor.visitElement(this);
  }

  com.intellij.util.ArrayFactory<PsiClass> ARRAY_FACTORY = count -> count == 0 ? EMPTY_ARRAY : new PsiClass[count];

  default PsiIdentifier getNameIdentifier() {
    return null;
  }

  default PsiTypeParameterList getTypeParameterList() {
    return null;
  }

  /** The class's methods (and its bases' where asked) of the same name and parameter types as the given one. */
  default PsiMethod[] findMethodsBySignature(PsiMethod patternMethod, boolean checkBases) {
    java.util.List<PsiMethod> found = new java.util.ArrayList<>();
    for (PsiMethod method : findMethodsByName(patternMethod.getName(), checkBases)) {
      if (method.getSignature(PsiSubstitutor.EMPTY).equals(patternMethod.getSignature(PsiSubstitutor.EMPTY))) found.add(method);
    }
    return found.toArray(PsiMethod.EMPTY_ARRAY);
  }

  /** The inner class of that name (and the bases' where asked). */
  default PsiClass findInnerClassByName(String name, boolean checkBases) {
    for (PsiClass inner : getInnerClasses()) {
      if (name.equals(inner.getName())) return inner;
    }
    PsiClass superClass = checkBases ? getSuperClass() : null;
    return superClass == null ? null : superClass.findInnerClassByName(name, true);
  }

  default PsiJavaToken getLBrace() {
    return null;
  }

  default PsiJavaToken getRBrace() {
    return null;
  }

  default PsiClass[] getInterfaces() {
    return EMPTY_ARRAY;
  }

  default PsiClassType[] getImplementsListTypes() {
    return new PsiClassType[0];
  }

  default PsiReferenceList getImplementsList() {
    return null;
  }

  /** The class's method (and its bases' where asked) of the same name and parameter types. */
  default PsiMethod findMethodBySignature(PsiMethod patternMethod, boolean checkBases) {
    for (PsiMethod method : findMethodsByName(patternMethod.getName(), checkBases)) {
      if (method.getSignature(PsiSubstitutor.EMPTY).equals(patternMethod.getSignature(PsiSubstitutor.EMPTY))) return method;
    }
    return null;
  }

  default PsiClass getSuperClass() {
    return null;
  }

  /** The superclass and the interfaces. */
  default PsiClass[] getSupers() {
    java.util.List<PsiClass> supers = new java.util.ArrayList<>();
    if (getSuperClass() != null) supers.add(getSuperClass());
    supers.addAll(java.util.Arrays.asList(getInterfaces()));
    return supers.toArray(EMPTY_ARRAY);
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

  /** As any element's: the scope of its module with dependencies and libraries. */
  default com.intellij.psi.search.GlobalSearchScope getResolveScope() {
    return NavigatablePsiElement.super.getResolveScope();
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

  default boolean isAnnotationType() {
    return false;
  }

  default PsiClassType[] getExtendsListTypes() {
    return PsiClassType.EMPTY_ARRAY;
  }

  /** Whether the class extends or implements the base, at any depth. */
  default boolean isInheritorDeep(PsiClass baseClass, PsiClass classToByPass) {
    return isInheritor(baseClass, true);
  }
}
