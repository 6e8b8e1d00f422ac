// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.speedSearch;

import com.intellij.openapi.util.TextRange;

import javax.swing.JComponent;

/** A component's speed search; the stand-in host installs none, so a component has none. */
public abstract class SpeedSearchSupply {
  public static SpeedSearchSupply getSupply(JComponent component) {
    return null;
  }

  /** The ranges of the text that the typed search matches, or null where it matches nothing. */
  public Iterable<TextRange> matchingFragments(String text) {
    return null;
  }
}
