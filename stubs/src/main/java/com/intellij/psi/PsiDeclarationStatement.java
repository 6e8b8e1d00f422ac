// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiDeclarationStatement extends PsiStatement {
  default PsiElement[] getDeclaredElements() {
    return java.util.Arrays.stream(getChildren()).filter(c -> c instanceof PsiVariable).toArray(PsiElement[]::new);
  }
}
