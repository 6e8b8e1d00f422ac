// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl;

public class CssKeyframesRuleImpl extends CssElementImpl implements com.intellij.psi.css.CssKeyframesRule {

  public CssKeyframesRuleImpl() {
    super(null);
  }
}
