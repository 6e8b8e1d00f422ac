// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css;

import java.awt.Color;

public class CssElementDescriptorProvider {

  public Color getColorByValue(java.lang.String p0) {
    return null;
  }

  public boolean isColorTerm(com.intellij.psi.css.CssTerm p0) {
    return false;
  }

  public com.intellij.psi.css.CssDeclaration[] getDeclarationsForSimpleSelector(com.intellij.psi.css.CssSimpleSelector p0) {
    return new com.intellij.psi.css.CssDeclaration[0];
  }
}
