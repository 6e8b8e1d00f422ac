// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl;

public class CssUriImpl extends CssElementImpl implements com.intellij.psi.css.CssUri {

  public CssUriImpl() {
    super(null);
  }
}
