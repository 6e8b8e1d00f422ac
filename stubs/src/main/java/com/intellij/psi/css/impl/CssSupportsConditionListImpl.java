// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl;

public class CssSupportsConditionListImpl extends CssElementImpl {

  public CssSupportsConditionListImpl(com.intellij.psi.tree.IElementType type) {
    super(type);
  }
}
