// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl;

public class CssLazyStylesheet extends com.intellij.psi.impl.source.tree.LazyParseablePsiElement implements com.intellij.psi.css.CssStylesheet {

  public CssLazyStylesheet(CharSequence text) {
    super(CssElementTypes.CSS_STYLESHEET, text);
  }
}
