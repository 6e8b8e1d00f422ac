// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.util.table;

public class CssStringPropertyValue extends CssPropertyValueImpl {

  public CssStringPropertyValue() {
  }

  public CssStringPropertyValue(java.lang.String p0) {
  }
}
