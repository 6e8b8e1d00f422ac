// Stand-in for the host platform: only what the parts call.
package com.intellij.usageView;

import com.intellij.psi.ElementDescriptionLocation;

/** An element's short name, as usages show it. */
public class UsageViewShortNameLocation extends ElementDescriptionLocation {
  public static final UsageViewShortNameLocation INSTANCE = new UsageViewShortNameLocation();
}
