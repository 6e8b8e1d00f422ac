// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.descriptor;

/**
 * Keeps shared descriptor data and a value descriptor; built with no arguments, its value
 * descriptor is null.
 */
public class CssValueOwnerDescriptorImpl {
  private CssCommonDescriptorData myData = new CssCommonDescriptorData();
  private com.intellij.psi.css.descriptor.value.CssValueDescriptor myValueDescriptor;

  protected void fillWithAttributesDescription(StringBuilder descriptionBuilder) {
  }

  public CssValueOwnerDescriptorImpl() {
  }

  public CssValueOwnerDescriptorImpl(com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData p0, com.intellij.psi.css.descriptor.value.CssValueDescriptor p1) {
    myData = p0;
    myValueDescriptor = p1;
  }

  public String getId() {
    return myData.id;
  }

  public com.intellij.psi.css.descriptor.value.CssValueDescriptor getValueDescriptor() {
    return myValueDescriptor;
  }
}
