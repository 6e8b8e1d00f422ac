// Stand-in for the host platform: only what the parts call.
package com.selradex.psi;

public interface GoPackageClause extends GoCompositeElement {

  default com.intellij.psi.PsiElement getIdentifier() {
    return null;
  }
}
