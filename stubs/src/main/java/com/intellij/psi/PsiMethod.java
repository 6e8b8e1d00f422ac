// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiMethod extends PsiMember, PsiDocCommentOwner, NavigatablePsiElement, com.intellij.lang.jvm.JvmMethod {
  /** How the method is shown in lists (a navigation item's presentation), or null. */
  default com.intellij.navigation.ItemPresentation getPresentation() {
    return null;
  }

  PsiMethod[] EMPTY_ARRAY = new PsiMethod[0];

  default PsiCodeBlock getBody() {
    return null;
  }

  default com.intellij.psi.javadoc.PsiDocComment getDocComment() {
    return null;
  }

  default PsiTypeParameter[] getTypeParameters() {
    return PsiTypeParameter.EMPTY_ARRAY;
  }

  default boolean isConstructor() {
    return false;
  }

  default PsiTypeElement getReturnTypeElement() {
    return null;
  }

  default PsiType getReturnType() {
    return null;
  }

  default boolean isDeprecated() {
    return false;
  }

  /** As the host's, never null: a method of the stand-in declares no parameters unless it says so. */
  default PsiParameterList getParameterList() {
    return new PsiParameterList() {
    };
  }

  default boolean hasParameters() {
    return false;
  }

  default PsiIdentifier getNameIdentifier() {
    return null;
  }

  /** The signature with the parameter types as given (the stand-in's types carry no generics to erase). */
  default HierarchicalMethodSignature getHierarchicalMethodSignature() {
    PsiParameter[] parameters = getParameterList().getParameters();
    PsiType[] types = new PsiType[parameters.length];
    for (int i = 0; i < parameters.length; i++) types[i] = parameters[i].getType();
    return new HierarchicalMethodSignature(types);
  }

  default PsiParameter[] getParameters() {
    return getParameterList().getParameters();
  }

  default PsiMethod[] findDeepestSuperMethods() {
    return new PsiMethod[0];
  }

  /** The method's name and parameter types, its type parameters replaced as the substitutor says. */
  default com.intellij.psi.util.MethodSignature getSignature(PsiSubstitutor substitutor) {
    return com.intellij.psi.util.MethodSignatureBackedByPsiMethod.create(this, substitutor);
  }

  default PsiMethod[] findSuperMethods(PsiClass parentClass) {
    return new PsiMethod[0];
  }

  /** The methods this one overrides (those it may reach, where access is checked). */
  default PsiMethod[] findSuperMethods(boolean checkAccess) {
    return findSuperMethods();
  }

  /** The methods of the superclasses that this one overrides (same name and parameter types). */
  default PsiMethod[] findSuperMethods() {
    PsiClass containing = getContainingClass();
    PsiClass superClass = containing == null ? null : containing.getSuperClass();
    return superClass == null ? new PsiMethod[0] : superClass.findMethodsBySignature(this, true);
  }

  default PsiReferenceList getThrowsList() {
    return new PsiReferenceList() {
    };
  }
}
