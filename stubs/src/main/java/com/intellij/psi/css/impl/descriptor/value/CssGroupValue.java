// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.descriptor.value;

public class CssGroupValue implements com.intellij.psi.css.descriptor.value.CssValueDescriptor {

  public void addChild(com.intellij.psi.css.impl.descriptor.value.CssGroupValue p0) {
  }

  public enum Type { ALL, ANY, ONE }

  public static CssGroupValue create(com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData p0, com.intellij.psi.css.impl.descriptor.value.CssValueDescriptorData p1, boolean p2, com.intellij.psi.css.descriptor.value.CssValueDescriptor p3, com.intellij.psi.css.impl.descriptor.value.CssGroupValue.Type p4) {
    return null;
  }

  public void addChild(com.intellij.psi.css.descriptor.value.CssValueDescriptor child) {
  }
}
