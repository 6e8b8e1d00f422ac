// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.descriptor;

public class CssFunctionDescriptorImpl implements com.intellij.psi.css.descriptor.CssFunctionDescriptor {

  public CssFunctionDescriptorImpl() {
  }

  public CssFunctionDescriptorImpl(com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData p0, com.intellij.psi.css.descriptor.value.CssValueDescriptor p1, com.intellij.psi.css.CssTermType p2) {
  }
}
