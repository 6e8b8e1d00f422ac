// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.util.table;

public class CssExpandedValue extends CssPropertyValueImpl {
  public CssExpandedValue() {
  }

  /**
   * Ignores the given values, unlike the host class, which builds its value from them.
   */
  public CssExpandedValue(String[] values) {
  }

  public static CssPropertyValueImpl createBorderStyleValue() {
    return new CssPropertyValueImpl();
  }


  public static CssPropertyValueImpl createGenericFontFamilyValue() {
    return new CssPropertyValueImpl();
  }


  public static CssPropertyValueImpl createAbsoluteSizeValue() {
    return new CssPropertyValueImpl();
  }


  public static CssPropertyValueImpl createRelativeSizeValue() {
    return new CssPropertyValueImpl();
  }


  public static CssPropertyValueImpl createOverflowValue() {
    return new CssPropertyValueImpl();
  }
}
