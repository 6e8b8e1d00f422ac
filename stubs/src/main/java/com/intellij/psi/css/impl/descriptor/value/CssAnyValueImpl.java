// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.descriptor.value;

public class CssAnyValueImpl implements com.intellij.psi.css.descriptor.value.CssAnyValue {

  public CssAnyValueImpl() {
  }

  public CssAnyValueImpl(com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData p0, com.intellij.psi.css.impl.descriptor.value.CssValueDescriptorData p1) {
  }
}
