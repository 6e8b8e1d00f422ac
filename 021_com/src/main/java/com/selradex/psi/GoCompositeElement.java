/*
 * The base of Go tree nodes; its accept sends GoVisitor to visitCompositeElement and any other
 * visitor to visitElement.
 */
package com.selradex.psi;

public interface GoCompositeElement extends com.intellij.psi.PsiElement {
  @Override
  default void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitCompositeElement(this);
    else visitor.visitElement(this);
  }

  /** The Go file that holds the element. */
  @Override
  default GoFile getContainingFile() {
    // Climbs parents until it meets a GoFile, so the result is null for a detached element or one
    // under a non-Go file, because casting null is allowed.
    com.intellij.psi.PsiElement e = getParent();
    while (e != null && !(e instanceof GoFile)) e = e.getParent();
    return (GoFile)e;
  }
}
