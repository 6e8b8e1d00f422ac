// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl;

public class CssCharsetImpl extends CssElementImpl implements com.intellij.psi.css.CssCharset {

  public CssCharsetImpl() {
    super(null);
  }
}
