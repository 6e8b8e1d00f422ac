// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection.unused;

import com.intellij.lang.properties.psi.Property;

/** Tells the unused-property check which properties count as used. */
public class ImplicitPropertyUsageProvider {
  protected boolean isUsed(Property property) {
    return false;
  }

  public boolean isImplicitlyUsed(Property property) {
    return isUsed(property);
  }
}
