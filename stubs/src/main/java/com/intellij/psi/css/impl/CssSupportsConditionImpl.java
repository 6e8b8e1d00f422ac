// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl;

public class CssSupportsConditionImpl extends CssElementImpl implements com.intellij.psi.css.CssSupportsCondition {

  public CssSupportsConditionImpl() {
    super(null);
  }
}
