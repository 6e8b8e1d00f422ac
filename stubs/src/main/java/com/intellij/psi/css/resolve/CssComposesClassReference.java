// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.resolve;

public class CssComposesClassReference implements com.intellij.psi.PsiReference {

  public com.intellij.psi.ResolveResult[] multiResolve(boolean p0) {
    return new com.intellij.psi.ResolveResult[0];
  }

  public String getUnresolvedMessagePattern() {
    return "";
  }
}
