// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** A target that stands for a PSI element. */
public class DelegatePsiTarget implements com.intellij.pom.PomTarget {
  private final PsiElement myElement;

  public DelegatePsiTarget(PsiElement element) {
    myElement = element;
  }

  public PsiElement getNavigationElement() {
    return myElement;
  }
}
