// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl;

public class CssTermListImpl extends CssElementImpl implements com.intellij.psi.css.CssTermList {

  public CssTermListImpl() {
    super(null);
  }
}
