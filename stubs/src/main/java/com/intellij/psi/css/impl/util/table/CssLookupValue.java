// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.util.table;

public class CssLookupValue extends CssPropertyValueImpl {

  public CssLookupValue() {
  }

  public CssLookupValue(com.intellij.psi.css.impl.util.completion.CssUserLookupBase lookup, com.intellij.psi.css.CssTermType... types) {
  }
}
