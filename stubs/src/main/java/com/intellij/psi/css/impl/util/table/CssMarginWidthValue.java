// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.util.table;

public class CssMarginWidthValue extends CssPropertyValueImpl {

  public CssMarginWidthValue() {
  }

  public CssMarginWidthValue(boolean p0) {
  }
}
