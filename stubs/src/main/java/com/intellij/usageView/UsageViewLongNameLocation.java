// Stand-in for the host platform: only what the parts call.
package com.intellij.usageView;

import com.intellij.psi.ElementDescriptionLocation;

/** An element's long name, as usages show it. */
public class UsageViewLongNameLocation extends ElementDescriptionLocation {
  public static final UsageViewLongNameLocation INSTANCE = new UsageViewLongNameLocation();
}
