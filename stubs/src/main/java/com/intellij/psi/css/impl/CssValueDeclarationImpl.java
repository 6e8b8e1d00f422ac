// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl;

public class CssValueDeclarationImpl extends CssElementImpl implements com.intellij.psi.css.CssValueDeclaration {

  public CssValueDeclarationImpl() {
    super(null);
  }
}
