// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** Visits a Java element and, through visitElement, all elements inside it. */
public class JavaRecursiveElementVisitor extends JavaElementVisitor {
  @Override
  public void visitElement(PsiElement element) {
    for (PsiElement child : element.getChildren()) {
      child.accept(this);
    }
  }
}
