// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.descriptor.value;

public class CssStringValue implements com.intellij.psi.css.descriptor.value.CssValueDescriptor {

  public CssStringValue() {
  }

  public CssStringValue(java.lang.String p0, com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData p1, com.intellij.psi.css.impl.descriptor.value.CssValueDescriptorData p2) {
  }
}
