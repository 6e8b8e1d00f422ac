// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiMember extends PsiModifierListOwner, PsiNamedElement {
  default PsiClass getContainingClass() {
    return null;
  }

  default String getName() {
    return null;
  }
}
