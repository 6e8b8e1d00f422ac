// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.descriptor.value;

public class CssValueMatchData {
  private final java.util.Map<com.intellij.psi.css.CssTerm, CssValueDescriptor> myMatched;

  public CssValueMatchData() {
    this(java.util.Map.of());
  }

  /** The descriptor that each matched term matched. */
  public CssValueMatchData(java.util.Map<com.intellij.psi.css.CssTerm, CssValueDescriptor> matched) {
    myMatched = matched;
  }

  public CssValueDescriptor findDeepestDescriptorForElement(com.intellij.psi.css.CssTerm p0) {
    return myMatched.get(p0);
  }
}
