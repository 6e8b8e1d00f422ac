// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.descriptor.value;

public class CssAnyValueImpl {

  public CssAnyValueImpl() {
  }

  public CssAnyValueImpl(com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData p0, com.intellij.psi.css.impl.descriptor.value.CssValueDescriptorData p1) {
  }
}
