// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl;

public class CssAtRuleImpl extends CssElementImpl {

  public CssAtRuleImpl(com.intellij.psi.css.descriptor.CssContextType contextType, com.intellij.psi.tree.IElementType type) {
    super(type);
  }
}
