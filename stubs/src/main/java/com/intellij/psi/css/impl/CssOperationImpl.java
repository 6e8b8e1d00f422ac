// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl;

public class CssOperationImpl extends CssElementImpl {

  public CssOperationImpl(com.intellij.psi.tree.IElementType type) {
    super(type);
  }
}
