/*
 * The shared base of references by name: the qualifier, identifier token and resolve target all
 * default to null.
 */
package com.selradex.psi;

public interface GoReferenceExpressionBase extends GoCompositeElement, GoResolvable {
  default GoReferenceExpressionBase getQualifier() {
    return null;
  }

  default com.intellij.psi.PsiElement getIdentifier() {
    return null;
  }

  default com.intellij.psi.PsiElement resolve() {
    return null;
  }

  /**
   * The context is not consulted; this delegates to the no-argument resolve, so overriding that
   * one method serves both.
   */
  default com.intellij.psi.PsiElement resolve(com.intellij.psi.ResolveState context) {
    return resolve();
  }
}
