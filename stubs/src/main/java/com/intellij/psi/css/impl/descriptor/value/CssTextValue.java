// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.descriptor.value;

public class CssTextValue implements com.intellij.psi.css.descriptor.value.CssValueDescriptor {

  public CssTextValue() {
  }

  public CssTextValue(java.lang.String p0, com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData p1, com.intellij.psi.css.impl.descriptor.value.CssValueDescriptorData p2) {
  }
}
