// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl;

public class CssMediaExpressionImpl extends CssElementImpl {

  public CssMediaExpressionImpl() {
    super(null);
  }
}
