// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiClass extends PsiMember {
  default PsiClass getSuperClass() {
    return null;
  }

  default String getQualifiedName() {
    return null;
  }
}
