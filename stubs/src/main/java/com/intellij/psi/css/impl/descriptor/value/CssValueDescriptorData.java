// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.descriptor.value;

public class CssValueDescriptorData {

  public CssValueDescriptorData() {
  }

  public CssValueDescriptorData(boolean p0, int p1, int p2, Object p3, Object p4, com.intellij.psi.css.descriptor.value.CssValueDescriptor p5, Object p6, boolean p7) {
  }
}
