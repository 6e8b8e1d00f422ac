// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.descriptor;

public class CssFunctionDescriptorImpl implements com.intellij.psi.css.descriptor.CssFunctionDescriptor {
  private final CssCommonDescriptorData myData;
  private final com.intellij.psi.css.CssTermType myType;

  public CssFunctionDescriptorImpl() {
    this(new CssCommonDescriptorData(), null, null);
  }

  /**
   * The value descriptor p1 is dropped here; the platform's class keeps it.
   */
  public CssFunctionDescriptorImpl(com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData p0, com.intellij.psi.css.descriptor.value.CssValueDescriptor p1, com.intellij.psi.css.CssTermType p2) {
    myData = p0;
    myType = p2;
  }

  @Override
  public String getId() {
    return myData.id;
  }

  @Override
  public String getPresentableName() {
    return myData.presentableName;
  }

  @Override
  public com.intellij.psi.css.CssTermType getType() {
    return myType;
  }
}
