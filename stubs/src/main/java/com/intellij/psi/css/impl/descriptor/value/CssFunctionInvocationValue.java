// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.descriptor.value;

public class CssFunctionInvocationValue implements com.intellij.psi.css.descriptor.value.CssValueDescriptor {

  public CssFunctionInvocationValue() {
  }

  public CssFunctionInvocationValue(java.lang.String p0, com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData p1, com.intellij.psi.css.impl.descriptor.value.CssValueDescriptorData p2) {
  }
}
