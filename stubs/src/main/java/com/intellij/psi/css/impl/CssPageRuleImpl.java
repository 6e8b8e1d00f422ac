// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl;

public class CssPageRuleImpl extends CssElementImpl {

  public CssPageRuleImpl() {
    super(null);
  }
}
