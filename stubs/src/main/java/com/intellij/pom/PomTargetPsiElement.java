// Stand-in for the host platform: only what the parts call.
package com.intellij.pom;

public interface PomTargetPsiElement extends com.intellij.psi.PsiElement {
  default PomTarget getTarget() {
    return null;
  }
}
