// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.util.table;

public class CssFunctionPropertyValue extends CssPropertyValueImpl {

  public CssFunctionPropertyValue() {
  }

  public CssFunctionPropertyValue(java.lang.String p0, boolean p1) {
  }
}
