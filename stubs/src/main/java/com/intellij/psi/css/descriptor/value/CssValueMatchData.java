// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.descriptor.value;

public class CssValueMatchData {

  public CssValueDescriptor findDeepestDescriptorForElement(com.intellij.psi.css.CssTerm p0) {
    return null;
  }
}
