// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiClassOwner extends PsiFile {
  default PsiClass[] getClasses() {
    return new PsiClass[0];
  }
}
