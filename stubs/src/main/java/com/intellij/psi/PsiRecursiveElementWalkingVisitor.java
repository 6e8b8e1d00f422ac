// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** Visits an element and then, depth first, its children, until stopped. */
public class PsiRecursiveElementWalkingVisitor extends PsiElementVisitor {
  private boolean stopped;

  @Override
  public void visitElement(PsiElement element) {
    if (stopped) return;
    for (PsiElement child = element.getFirstChild(); child != null && !stopped; child = child.getNextSibling()) {
      child.accept(this);
    }
  }

  public void stopWalking() {
    stopped = true;
  }
}
