// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl;

public class CssValueImportedAliasImpl extends CssElementImpl implements com.intellij.psi.css.CssValueImportedAlias {

  public CssValueImportedAliasImpl() {
    super(null);
  }
}
