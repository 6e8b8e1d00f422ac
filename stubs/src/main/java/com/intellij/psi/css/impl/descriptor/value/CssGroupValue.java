// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.descriptor.value;

public class CssGroupValue implements com.intellij.psi.css.descriptor.value.CssValueDescriptor {
  private final java.util.List<com.intellij.psi.css.descriptor.value.CssValueDescriptor> myChildren = new java.util.ArrayList<>();

  public void addChild(com.intellij.psi.css.impl.descriptor.value.CssGroupValue p0) {
    myChildren.add(p0);
  }

  public java.util.List<com.intellij.psi.css.descriptor.value.CssValueDescriptor> getChildren() {
    return myChildren;
  }

  public enum Type { ALL, ANY, ONE }

  /**
   * This stub ignores every argument and returns an empty group, unlike the platform, which builds
   * the group from them.
   */
  public static CssGroupValue create(com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData p0, com.intellij.psi.css.impl.descriptor.value.CssValueDescriptorData p1, boolean p2, com.intellij.psi.css.descriptor.value.CssValueDescriptor p3, com.intellij.psi.css.impl.descriptor.value.CssGroupValue.Type p4) {
    return new CssGroupValue();
  }

  public void addChild(com.intellij.psi.css.descriptor.value.CssValueDescriptor child) {
    myChildren.add(child);
  }
}
