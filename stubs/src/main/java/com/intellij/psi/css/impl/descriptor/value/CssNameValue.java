// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.descriptor.value;

public class CssNameValue implements com.intellij.psi.css.descriptor.value.CssValueDescriptor {
  /** The name that the value stands for; null for any name. */
  public final String id;

  public CssNameValue() {
    id = null;
  }

  public CssNameValue(java.lang.String p0, boolean p1, com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData p2, com.intellij.psi.css.impl.descriptor.value.CssValueDescriptorData p3) {
    id = p0;
  }
}
