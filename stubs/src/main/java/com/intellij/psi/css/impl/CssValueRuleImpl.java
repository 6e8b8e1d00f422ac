// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl;

public class CssValueRuleImpl extends CssElementImpl implements com.intellij.psi.css.CssValueRule {

  public CssValueRuleImpl() {
    super(null);
  }
}
