// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl;

public class CssExpressionImpl extends CssElementImpl implements com.intellij.psi.css.CssExpression {

  public CssExpressionImpl() {
    super(null);
  }
}
