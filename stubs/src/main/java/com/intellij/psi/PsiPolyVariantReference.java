// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiPolyVariantReference extends PsiReference {

  default ResolveResult[] multiResolve(boolean incompleteCode) {
    return new ResolveResult[0];
  }
}
