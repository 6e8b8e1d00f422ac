/*
 * The common base of function and method declarations: named, navigable, with a body block
 * defaulting to null.
 */
package com.selradex.psi;

public interface GoFunctionOrMethodDeclaration extends GoTopLevelDeclaration, GoNamedSignatureOwner,
                                                       com.intellij.psi.NavigatablePsiElement {
  default GoBlock getBlock() {
    return null;
  }
}
