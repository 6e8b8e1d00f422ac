// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl;

public class CssStringImpl extends CssElementImpl implements com.intellij.psi.css.CssString {

  public CssStringImpl() {
    super(null);
  }
}
