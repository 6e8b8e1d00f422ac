// Stand-in for the host platform: only what the parts call.
package com.intellij.usageView;

import com.intellij.psi.ElementDescriptionLocation;

/** The type of an element as a usage view shows it. */
public final class UsageViewTypeLocation extends ElementDescriptionLocation {
  public static final UsageViewTypeLocation INSTANCE = new UsageViewTypeLocation();

  private UsageViewTypeLocation() {
  }
}
