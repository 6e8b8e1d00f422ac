// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public class PsiElementFactory {
  public PsiClassType createTypeByFQClassName(String qName) {
    return new PsiClassType();
  }
}
