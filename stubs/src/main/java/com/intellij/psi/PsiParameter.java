// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiParameter extends PsiElement, PsiModifierListOwner, PsiVariable, com.intellij.lang.jvm.JvmParameter {
  PsiParameter[] EMPTY_ARRAY = new PsiParameter[0];

  default PsiType getType() {
    return null;
  }

  default boolean isVarArgs() {
    return false;
  }

  /** The method, catch section, loop or lambda that declares the parameter. */
  default PsiElement getDeclarationScope() {
    PsiElement parent = getParent();
    // a method's parameter stands in its parameter list
    return parent instanceof PsiParameterList ? parent.getParent() : parent;
  }

  default PsiTypeElement getTypeElement() {
    return null;
  }
}
