// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.util.table;

public class CssPropertyDescriptorImpl {

  public static CssCompletionContext buildFullContext(com.intellij.psi.css.CssDeclaration p0) {
    return null;
  }

  public void setValue(com.intellij.psi.css.impl.util.table.CssPropertyValueImpl p0) {
  }

  public CssPropertyDescriptorImpl() {
  }

  public CssPropertyDescriptorImpl(java.lang.String p0, Object p1) {
  }
}
