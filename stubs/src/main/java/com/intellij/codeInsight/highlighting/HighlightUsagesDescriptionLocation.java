// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.highlighting;

import com.intellij.psi.ElementDescriptionLocation;

/** An element as the highlighted usages' hint names it. */
public class HighlightUsagesDescriptionLocation extends ElementDescriptionLocation {
  public static final HighlightUsagesDescriptionLocation INSTANCE = new HighlightUsagesDescriptionLocation();
}
