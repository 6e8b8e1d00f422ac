// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiMember extends PsiModifierListOwner, PsiNamedElement {
  PsiMember[] EMPTY_ARRAY = new PsiMember[0];

  default PsiClass getContainingClass() {
    return null;
  }

  default String getName() {
    return null;
  }
}
