// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** A type parameter, such as T in List<T>. */
public interface PsiTypeParameter extends PsiClass {
  PsiTypeParameter[] EMPTY_ARRAY = new PsiTypeParameter[0];

  default PsiClassType[] getBounds() {
    return new PsiClassType[0];
  }

  default PsiTypeParameterListOwner getOwner() {
    return null;
  }
}
