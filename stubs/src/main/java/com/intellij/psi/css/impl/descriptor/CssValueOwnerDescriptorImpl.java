// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.descriptor;

public class CssValueOwnerDescriptorImpl {

  protected void fillWithAttributesDescription(StringBuilder descriptionBuilder) {
  }

  public CssValueOwnerDescriptorImpl() {
  }

  public CssValueOwnerDescriptorImpl(com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData p0, com.intellij.psi.css.descriptor.value.CssValueDescriptor p1) {
  }
}
