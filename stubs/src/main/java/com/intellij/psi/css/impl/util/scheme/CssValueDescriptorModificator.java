// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.util.scheme;

public class CssValueDescriptorModificator {

  public static com.intellij.psi.css.descriptor.value.CssValueDescriptor withParent(com.intellij.psi.css.descriptor.value.CssValueDescriptor descriptor, com.intellij.psi.css.descriptor.value.CssValueDescriptor parent) {
    return descriptor;
  }


  /**
   * Returns the descriptor unchanged; the platform applies the quantifiers.
   */
  public static com.intellij.psi.css.descriptor.value.CssValueDescriptor withQuantifiers(com.intellij.psi.css.descriptor.value.CssValueDescriptor descriptor, int minOccurs, int maxOccurs, boolean commaSeparated) {
    return descriptor;
  }
}
