// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl;

public class CssAttributeRSideImpl extends CssElementImpl {

  public CssAttributeRSideImpl() {
    super(null);
  }
}
