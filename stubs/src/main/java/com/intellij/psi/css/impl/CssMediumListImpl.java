// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl;

public class CssMediumListImpl extends CssElementImpl {

  public CssMediumListImpl() {
    super(null);
  }
}
